/*
 * Describes one physical location of an offer as Gson reads it and turns it into an
 * OfferLocationModel. SerializedName maps the snake_case keys, and the distance arrives as text in
 * originalDistance.
 */
package com.evtabex.abenity.data.entity.network.coupon

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.coupon.OfferLocationModel

/**
 * locationId, address and phone are non-null, while most other text fields may be null. latitude
 * is a non-null Double, but longitude is a Double? with a 0.0 default, so code that reads
 * longitude must handle null.
 */
class OfferLocationResponse(@SerializedName("location_id") val locationId: Long,
                            @SerializedName("provider_location_id") val providerLocationId: Long = 0,
                            @SerializedName("vendor_id") val vendorId: Long = 0,
                            @SerializedName("vendor_location_id") val vendorLocationId: Long = 0,
                            val zip: String?,
                            val country: String?,
                            val state: String?,
                            val city: String?,
                            val address: String,
                            val latitude: Double = 0.0,
                            val longitude: Double? = 0.0,
                            @SerializedName("arcgis_score") val arcgisScore: String?,
                            @SerializedName("coordinate_accuracy") val coordinateAccuracy: String?,
                            val directions: String? = null,
                            @SerializedName("distance") val originalDistance: String?,
                            val phone: String,
                            val fax: String?,
                            val map: String?,
                            val name: String?) {

    /**
     * Forwards every field by position, in declaration order, with no parsing or unit conversion.
     */
    fun toModel(): OfferLocationModel {
        // The four Long identifiers come first, then zip through address. Many neighbouring
        // parameters share a type, so reordering the OfferLocationModel constructor would still
        // compile and swap values silently.
        return OfferLocationModel(locationId, providerLocationId, vendorId, vendorLocationId,
                zip,
                country,
                state,
                city,
                address,
                latitude,
                longitude,
                arcgisScore,
                coordinateAccuracy,
                directions,
                originalDistance,
                phone,
                fax,
                map,
                name)
    }
}
