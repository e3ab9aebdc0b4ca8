/*
 * Pairs a section field with the name of its section.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import com.evtabex.abenity.models.SectionField

internal data class Field(
    val content: SectionField,
    val sectionName : String
) : ListItem
