/*
 * Extends CouponResponse with a directory_id and maps to PopularCouponModel instead of
 * CouponModel.
 */
package com.evtabex.abenity.data.entity.network.coupon

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.coupon.PopularCouponModel

/**
 * vendor, offers and meta are plain parameters passed to the parent constructor, so toModel reads
 * the parent's properties.
 */
class PopularCouponResponse(@SerializedName("directory_id") val directoryId: Long,
                                    vendor: VendorResponse,
                                    offers: List<OfferResponse>?,
                                    meta: MetaResponse?
) : CouponResponse(vendor = vendor,
        offers = offers,
        meta = meta) {

    /**
     * The narrowed return type compiles only because PopularCouponModel is a CouponModel subtype;
     * null handling mirrors the parent's.
     */
    override fun toModel(): PopularCouponModel {
        return PopularCouponModel(directoryId,
                vendor.toModel(),
                offers?.map { it.toModel() }?.toMutableList(),
                meta?.toModel())
    }
}
