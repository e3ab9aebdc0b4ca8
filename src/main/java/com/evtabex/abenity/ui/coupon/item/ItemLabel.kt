package com.evtabex.abenity.ui.coupon.item

/**
 * Immutable pair of a text value and a boolean flag.
 */
class ItemLabel(val data: String, val flag: Boolean)
