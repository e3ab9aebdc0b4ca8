package com.evtabex.abenity.domain.repository

import com.evtabex.abenity.domain.model.coupon.CouponListing
import com.evtabex.abenity.domain.model.coupon.CouponModel

interface CouponRepository {
    suspend fun searchCoupons(query: String): List<CouponModel>
    suspend fun fetchCouponCategories(): List<CouponListing>
    /**
     * source may be null.
     */
    suspend fun fetchNearbyCoupons(lat: Double, lng: Double, source: String?): List<CouponModel>
    suspend fun fetchCouponsByCategory(categoryId: Int): List<CouponModel>
    /**
     * Needs both couponId and vendorId as Long, unlike fetchCouponById, which takes a String id.
     */
    suspend fun fetchCoupon(couponId: Long, vendorId: Long): CouponModel
    suspend fun fetchCouponsByTag(tag: String): List<CouponModel>
    suspend fun fetchAllCoupons(): List<CouponModel>
    suspend fun fetchCouponById(couponId: String): CouponModel
    suspend fun fetchRecentCoupons(): List<CouponModel>
    suspend fun fetchExpiringCoupons(preferRegionalOrder: String): List<CouponModel>
}
