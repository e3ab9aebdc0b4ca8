/*
 * Wraps the offer endpoints of ApiService and returns their responses, mostly as they come back.
 * Most methods are a single request. The two single-offer lookups, getProviderOffer and getOffer,
 * also pass their result through additionalProcessForSimpleCoupon. That step may make a second
 * request for offer locations and edit the coupon's location list in place before the coupon is
 * returned.
 */
package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.data.entity.network.coupon.CouponResponse
import com.evtabex.abenity.data.entity.network.coupon.PopularResponse
import com.evtabex.abenity.data.network.api.ApiService
import com.evtabex.abenity.domain.storage.LocalStorage

/**
 * Every request sends the login domain from local storage as its first argument,
 * read again on each call.
 */
open class CategoriesDataSource(private val api: ApiService, private val localStorage: LocalStorage) {


    open suspend fun getNearbyOffers(
            latitude: Double, longitude: Double, country: String?): List<CouponResponse> {
        return api.getNearbyOffers(localStorage.domain, latitude, longitude, country)
    }

    open suspend fun getNewOffers(limit: Int): List<CouponResponse> {
        return api.getNewOffers(localStorage.domain, limit)
    }

    open suspend fun getProviderOffer(providerId: Long, providerOfferId: Long): CouponResponse {
        val providerOffer = api.getProviderOffer(
                localStorage.domain,
                providerId,
                providerOfferId
        )
        // The coupon is returned as the same object, with its first offer's location list possibly
        // rewritten. When the coupon has offers, this costs a second network call.
        return additionalProcessForSimpleCoupon(providerOffer)
    }


    open suspend fun getOffersByCategory(category: String): List<CouponResponse> {
        return api.getOffersByCategory(localStorage.domain, category)
    }

    open suspend fun searchListings(query: String): List<CouponResponse> {
        return api.searchListings(localStorage.domain, query)
    }

    open suspend fun getPopularOffers(): List<PopularResponse> {
        return api.getPopularOffers(localStorage.domain)
    }

    open suspend fun getFavorites(): List<CouponResponse> {
        return api.getFavorites(localStorage.domain)
    }

    /**
     * Goes through the same location step as getProviderOffer, so only the first fetched location is
     * kept.
     */
    open suspend fun getOffer(offerId: String): CouponResponse {
        val offer = api.getOffer(localStorage.domain, offerId)
        return additionalProcessForSimpleCoupon(offer)
    }

    open suspend fun getNearbyCoupons(): List<CouponResponse> {
        return api.getNearbyCoupons(localStorage.domain)
    }

    open suspend fun getVendorOffers(vendorId: String): List<CouponResponse> {
        return api.getVendorOffers(localStorage.domain, vendorId)
    }

    // Loads the locations of the coupon's first offer and keeps only the first one returned
    private suspend fun additionalProcessForSimpleCoupon(couponItem: CouponResponse): CouponResponse {
        val offer = couponItem.offers
        // Null or empty offers skip the location request entirely, and the coupon comes back
        // untouched.
        if (offer != null && offer.isNotEmpty()) {
            val offerItem = offer.first()

            // Only the first offer's offerId is queried; any later offers in the list keep their
            // original locations.
            val offerLocations = api.getOfferLocations(
                    localStorage.domain, offerItem.offerId)

            // If the location request returns null or an empty list, the existing locations are
            // left as they were rather than cleared.
            if (offerLocations != null && offerLocations.isNotEmpty()) {
                //Replace as original locations
                offerItem.locations?.locationOfferList?.clear()
                offerItem.locations?.locationOfferList?.add(offerLocations[0])
            }
        }
        return couponItem
    }
}
