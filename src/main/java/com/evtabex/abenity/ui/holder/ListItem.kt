/*
 * Base for selectable rows: bind records the adapter position it was given, then passes the title
 * and selection state to the row view, and subclasses may override both.
 */
package com.evtabex.abenity.ui.holder

import com.evtabex.abenity.ui.base.view.ListItemView

/**
 * A selectable row of a grouped list (see [com.evtabex.abenity.ui.base.BaseListAdapter]).
 */
abstract class ListItem : HolderItem {

    open val title: String = ""

    var isSelected: Boolean = false

    /** Adapter position of the row this item was last bound to. */
    var position: Int = -1

    open fun bind(itemView: ListItemView, position: Int) {
        this.position = position
        itemView.bind(title, isSelected)
    }
}
