/*
 * Callback contract for row taps; each call passes the tapped row's ViewHolder, and offer taps
 * also pass the offer's item.
 */
package com.evtabex.abenity.ui.coupon

import androidx.recyclerview.widget.RecyclerView
import com.evtabex.abenity.ui.coupon.item.OfferItem

/**
 * Told about taps on the offer rows and on the filter row of a [CouponListAdapter].
 */
interface CouponClickListener {
    fun onOfferClick(model: OfferItem, holder: RecyclerView.ViewHolder)

    fun onFilterClick(holder: RecyclerView.ViewHolder)
}
