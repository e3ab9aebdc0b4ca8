/*
 * Adapts a categories data source to the coupon repository contract: each method forwards its
 * arguments to one data source call and maps the result through toModel, per element for lists.
 * The class holds only the data source, so nothing is cached and every call reaches it, and any
 * error it throws passes straight to the caller.
 */
package com.evtabex.abenity.data.repository

import com.evtabex.abenity.data.datasource.CategoriesDataSource
import com.evtabex.abenity.domain.model.coupon.CouponListing
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.domain.repository.CouponRepository

class CategoriesRepositoryImpl(private val datasource: CategoriesDataSource) : CouponRepository {

    /**
     * The category is passed on unchanged, and an empty result from the data source gives an empty
     * model list.
     */
    override suspend fun fetchCouponsByCategory(category: String): List<CouponModel> =
        datasource.getOffersByCategory(category).map { it.toModel() }

    override suspend fun searchCoupons(query: String): List<CouponModel> =
        datasource.searchListings(query).map { it.toModel() }

    /**
     * Returns listings built from the popular offers fetch rather than coupon models.
     */
    override suspend fun fetchPopularCoupons(): List<CouponListing> =
        datasource.getPopularOffers()
            .map { it.toModel() }

    override suspend fun fetchFavorites(): List<CouponModel> =
        datasource.getFavorites().map { it.toModel() }

    /**
     * Both ids go to the data source in one call, and its single result is converted directly,
     * with no list mapping.
     */
    override suspend fun fetchProviderCoupon(providerId: Long, providerOfferId: Long): CouponModel = datasource
        .getProviderOffer(providerId, providerOfferId)
        .toModel()

    override suspend fun fetchCouponById(couponId: String): CouponModel = datasource
        .getOffer(couponId)
        .toModel()

    override suspend fun fetchVendorCoupons(vendorId: String): List<CouponModel> =
        datasource.getVendorOffers(vendorId).map { it.toModel() }

    /**
     * With no coordinates, this overload returns the data source's nearby coupons.
     */
    override suspend fun fetchNearbyCoupons(): List<CouponModel> =
        datasource.getNearbyCoupons().map { it.toModel() }

    /**
     * country is forwarded unchanged along with the coordinates.
     */
    override suspend fun fetchNearbyCoupons(
        lat: Double,
        lng: Double,
        country: String?
    ): List<CouponModel> =
        datasource.getNearbyOffers(lat, lng, country).map { it.toModel() }

    /**
     * limit is not checked here, so zero or negative values reach getNewOffers as given.
     */
    override suspend fun fetchNewCoupons(limit: Int): List<CouponModel> =
        datasource.getNewOffers(limit).map { it.toModel() }
}
