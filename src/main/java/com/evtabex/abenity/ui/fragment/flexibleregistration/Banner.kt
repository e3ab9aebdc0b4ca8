/*
 * Holds a banner's text and type as one list item.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

internal data class Banner(
    val text: String,
    val bannerType: String = ""
) : ListItem
