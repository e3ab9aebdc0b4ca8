/*
 * Wraps one popular coupon with its source and count and maps them into a CouponListing.
 */
package com.evtabex.abenity.data.entity.network.coupon

import com.evtabex.abenity.domain.model.coupon.CouponListing

class PopularResponse(val listing: PopularCouponResponse,
                      val source: String?,
                      val count: Int = 0) {

    fun toModel(): CouponListing = CouponListing(listing.toModel(), source, count)
}
