/*
 * List item holding a section heading, with flags taken from ListItem's defaults; toString names
 * it Section.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

data class SectionTitle(
    val title: String
) : ListItem {
    override val isHeader: Boolean get() = super<ListItem>.isHeader
    override val isEditable: Boolean get() = super<ListItem>.isEditable

    override fun toString(): String = "Section(title=$title)"
}
