package com.evtabex.abenity.ui.fragment.flexibleregistration

/**
 * List row for footer text; both flags use the ListItem defaults.
 */
data class SectionFooter(
    val content: String
) : ListItem {
    override fun isHeader(): Boolean = super<ListItem>.isHeader()
    override fun isEditable(): Boolean = super<ListItem>.isEditable()
}
