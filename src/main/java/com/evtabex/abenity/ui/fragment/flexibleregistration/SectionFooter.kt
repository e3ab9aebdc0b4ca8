/*
 * List item holding a section's footer text, with header and editable flags taken from ListItem's
 * defaults.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

data class SectionFooter(
    val content: String
) : ListItem {
    override val isHeader: Boolean get() = super<ListItem>.isHeader
    override val isEditable: Boolean get() = super<ListItem>.isEditable
}
