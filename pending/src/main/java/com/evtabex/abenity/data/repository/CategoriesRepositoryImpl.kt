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

    override suspend fun getCategories(id: String): List<CouponModel> =
        datasource.fetchCouponsByTag(id).map { it.toModel() }

    override suspend fun getSearchCoupons(keyWord: String): List<CouponModel> =
        datasource.searchCoupons(keyWord).map { it.toModel() }

    /**
     * Returns listings built from the category fetch rather than coupon models.
     */
    override suspend fun getPopular(): List<CouponListing> =
        datasource.fetchCouponCategories()
            .map { it.toModel() }

    override suspend fun getFavorites(): List<CouponModel> =
        datasource.fetchAllCoupons().map { it.toModel() }

    /**
     * Both ids go to the data source in the order given, so swapping them changes the lookup.
     */
    override suspend fun getOfferItem(firstId: Long, secondId: Long): CouponModel = datasource
        .fetchOfferItem(firstId, secondId)
        .toModel()

    override suspend fun getOfferItem(id: String): CouponModel = datasource
        .fetchCouponById(id)
        .toModel()

    override suspend fun getVendorCoupons(vendorId: String): List<CouponModel> =
        datasource.fetchExpiringCoupons(vendorId).map { it.toModel() }

    /**
     * With no coordinates, this overload returns the data source's recent coupons.
     */
    override suspend fun getNearbyCoupons(): List<CouponModel> =
        datasource.fetchRecentCoupons().map { it.toModel() }

    /**
     * param is forwarded unchanged along with the coordinates.
     */
    override suspend fun getNearbyCoupons(
        latitude: Double,
        longitude: Double,
        param: String
    ): List<CouponModel> =
        datasource.fetchNearbyCoupons(latitude, longitude, param).map { it.toModel() }

    override suspend fun getNewCoupons(id: Int): List<CouponModel> =
        datasource.fetchCouponsByCategory(id).map { it.toModel() }
}
