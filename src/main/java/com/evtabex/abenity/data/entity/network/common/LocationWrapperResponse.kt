/*
 * Holds a mutable list of offer locations under one field.
 */
package com.evtabex.abenity.data.entity.network.common

import com.evtabex.abenity.data.entity.network.coupon.OfferLocationResponse

class LocationWrapperResponse(val locationOfferList: ArrayList<OfferLocationResponse>)
