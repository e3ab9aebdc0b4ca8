/*
 * Passes the base adapter's row taps on to an outside ItemClickListener, calling super first and
 * then the listener with the tapped SelectionItem.
 */
package com.evtabex.abenity.ui.activity.registration.selection

import com.evtabex.abenity.ui.base.BaseListAdapter
import com.evtabex.abenity.ui.adapter.ItemClickListener

/**
 * Choice list adapter; a tapped row goes to the list's own handling first, then to listener.
 */
class SelectionAdapter(private val listener: ItemClickListener<Any?>) : BaseListAdapter<SelectionItem>() {

    override fun onGroupItemClick(item: SelectionItem) {
        super.onGroupItemClick(item)

        listener.onGroupItemClick(item)
    }
}
