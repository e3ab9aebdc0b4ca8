package com.evtabex.abenity.models

/**
 * @param isSelected To check for selected item from dropdown list.
 */
data class SectionFieldOption constructor(val name: String, val value: String, var isSelected: Boolean)
