/*
 * Pairs a popular coupon listing with an optional code and a position.
 */
package com.evtabex.abenity.domain.model.coupon

class CouponListing(
        val listing: PopularCouponModel,
        private val code: String?,
        private val position: Int
)
