package com.evtabex.abenity.ui.fragment.flexibleregistration

/**
 * List row for a section title; both flags use the ListItem defaults.
 */
data class SectionTitle(
    val title: String
) : ListItem {
    override fun isHeader(): Boolean = super<ListItem>.isHeader()
    override fun isEditable(): Boolean = super<ListItem>.isEditable()

    override fun toString(): String = "Section(title=$title)"
}
