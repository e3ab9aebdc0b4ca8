/*
 * Pairs a section with a domain string that can be reassigned.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import com.evtabex.abenity.models.Section

internal data class Terms(
    val content: Section,
    var domain: String
) : ListItem
