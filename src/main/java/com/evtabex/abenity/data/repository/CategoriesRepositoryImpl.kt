package com.evtabex.abenity.data.repository

import com.evtabex.abenity.data.datasource.CategoriesDataSource
import com.evtabex.abenity.domain.model.coupon.CouponListing
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.domain.repository.CouponRepository

/**
 * Each call goes straight to the data source and maps results with toModel, keeping their order
 * and count. Nothing is cached, so every call hits the data source.
 */
class CategoriesRepositoryImpl(private val datasource: CategoriesDataSource) : CouponRepository {

    override suspend fun searchCoupons(id: String): List<CouponModel> =
        datasource.getOffersByCategory(id).map { it.toModel() }

    override suspend fun fetchCouponsByTag(keyWord: String): List<CouponModel> =
        datasource.searchListings(keyWord).map { it.toModel() }

    /**
     * Returns listings built from the category fetch rather than coupon models.
     */
    override suspend fun fetchCouponCategories(): List<CouponListing> =
        datasource.getPopularOffers()
            .map { it.toModel() }

    override suspend fun fetchAllCoupons(): List<CouponModel> =
        datasource.getFavorites().map { it.toModel() }

    /**
     * Both ids go to the data source in the order given, so swapping them changes the lookup.
     */
    override suspend fun fetchCoupon(firstId: Long, secondId: Long): CouponModel = datasource
        .getOfferItem(firstId, secondId)
        .toModel()

    override suspend fun fetchCouponById(id: String): CouponModel = datasource
        .getOfferCoupon(id)
        .toModel()

    override suspend fun fetchExpiringCoupons(vendorId: String): List<CouponModel> =
        datasource.getVendorOffers(vendorId).map { it.toModel() }

    /**
     * With no coordinates, this overload returns the data source's recent coupons.
     */
    override suspend fun fetchRecentCoupons(): List<CouponModel> =
        datasource.getNearbyCoupons().map { it.toModel() }

    /**
     * param is forwarded unchanged along with the coordinates.
     */
    override suspend fun fetchNearbyCoupons(
        latitude: Double,
        longitude: Double,
        param: String?
    ): List<CouponModel> =
        datasource.getNearbyOffers(latitude, longitude, param).map { it.toModel() }

    override suspend fun fetchCouponsByCategory(id: Int): List<CouponModel> =
        datasource.getNewOffers(id).map { it.toModel() }
}
