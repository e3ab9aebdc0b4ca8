/*
 * Groups a vendor with optional offers and meta and maps them into a CouponModel; the class is
 * open for subclassing.
 */
package com.evtabex.abenity.data.entity.network.coupon

import com.evtabex.abenity.domain.model.coupon.CouponModel

open class CouponResponse(val vendor: VendorResponse,
                          val offers: List<OfferResponse>?,
                          val meta: MetaResponse?) {

    open fun toModel(): CouponModel {
        // Null offers or meta stay null; otherwise offers become a mutable list.
        return CouponModel(vendor = vendor.toModel(),
                offers = offers?.map { it.toModel() }?.toMutableList(),
                meta = meta?.toModel())
    }
}
