package com.evtabex.abenity.ui.fragment.flexibleregistration

/**
 * Every row defaults to a non-header, editable item unless it overrides these.
 */
internal interface ListItem {
    fun isHeader(): Boolean = false
    fun isEditable(): Boolean = true
}
