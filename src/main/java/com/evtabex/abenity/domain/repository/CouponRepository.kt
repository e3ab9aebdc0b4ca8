/*
 * Declares suspend queries for coupons by category, popularity, location, recency, search text,
 * favorites, vendor and id.
 */
package com.evtabex.abenity.domain.repository

import com.evtabex.abenity.domain.model.coupon.CouponListing
import com.evtabex.abenity.domain.model.coupon.CouponModel

interface CouponRepository {
    /**
     * The category is passed as a free-form String.
     */
    suspend fun fetchCouponsByCategory(category: String): List<CouponModel>
    /**
     * Popular coupons come back as CouponListing, not CouponModel like every other list here.
     */
    suspend fun fetchPopularCoupons(): List<CouponListing>
    /**
     * country may be null.
     */
    suspend fun fetchNearbyCoupons(lat: Double, lng: Double, country: String?): List<CouponModel>
    /**
     * limit caps how many new coupons are requested.
     */
    suspend fun fetchNewCoupons(limit: Int): List<CouponModel>
    /**
     * Needs both providerId and providerOfferId as Long, unlike fetchCouponById, which takes a String id.
     */
    suspend fun fetchProviderCoupon(providerId: Long, providerOfferId: Long): CouponModel
    suspend fun searchCoupons(query: String): List<CouponModel>
    suspend fun fetchFavorites(): List<CouponModel>
    suspend fun fetchCouponById(couponId: String): CouponModel
    /**
     * A no-argument overload of the coordinate-based fetchNearbyCoupons. Overload resolution picks
     * it only when no arguments are given.
     */
    suspend fun fetchNearbyCoupons(): List<CouponModel>
    suspend fun fetchVendorCoupons(vendorId: String): List<CouponModel>
}
