package com.evtabex.abenity.ui.coupon.item

/**
 * Immutable pair of a title text and whether the title row shows its edit icon.
 */
class ItemLabel(val text: String, val showEditIcon: Boolean)
