/*
 * Immutable list item carrying one text string; equality and hashing come from content alone.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

data class SectionContent(val content: String) : ListItem {
    /**
     * Prints as SectionTitle(content=...), not under the class's own name.
     */
    override fun toString(): String = "SectionTitle(content=$content)"
}
