/*
 * Pairs a checkable field with the names of its section and field.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import com.evtabex.abenity.models.SectionFieldCheckable

internal data class CheckBox(
    val content : SectionFieldCheckable,
    val sectionName : String,
    val fieldName : String
) : ListItem
