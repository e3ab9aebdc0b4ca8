/*
 * Adapts a plain string to ListItem, with title always returning itemText.
 */
package com.evtabex.abenity.ui.activity.registration.selection

import com.evtabex.abenity.ui.holder.ListItem

/**
 * One row of a choice list; the row shows itemText, the label that is handed back when tapped.
 */
class SelectionItem(val itemText: String) : ListItem() {

    override val title: String
        get() = itemText
}
