/*
 * Row model interface; by default not a header, and editable.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

interface ListItem {
    val isHeader: Boolean get() = false
    val isEditable: Boolean get() = true
}
