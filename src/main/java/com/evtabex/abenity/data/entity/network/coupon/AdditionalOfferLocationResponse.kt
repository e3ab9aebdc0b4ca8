/*
 * Holds a nullable list of offer locations and no other fields.
 */
package com.evtabex.abenity.data.entity.network.coupon

class AdditionalOfferLocationResponse(val offerLocations: List<OfferLocationResponse>?)
