/*
 * Carries a location payload parsed from JSON and copies it unchanged into UserLocationModel.
 * Coordinates come both for the postal code and as plain latitude and longitude, the offer radius
 * and unit stay strings, and every field may be null.
 */
package com.evtabex.abenity.data.entity.network.user

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.user.UserLocationModel

class UserLocationResponse(
    val country: String?,
    @SerializedName("postal_code") val postalCode: String?,
    val name: String?,
    @SerializedName("postal_code_latitude") val clearPostalCodeLatitude: Float?,
    @SerializedName("postal_code_longitude") val clearPostalCodeLongitude: Float?,
    @SerializedName("latitude") val clearLatitude: Float?,
    @SerializedName("longitude") val clearLongitude: Float?,
    @SerializedName("offer_radius") val offerRadius: String?,
    @SerializedName("offer_unit") val offerUnit: String?
) {
    /**
     * The nine arguments are positional, and the adjacent Float pairs mean a swapped latitude and
     * longitude would still compile.
     */
    fun toModel(): UserLocationModel = UserLocationModel(
        country, postalCode, name, clearPostalCodeLatitude, clearPostalCodeLongitude,
        clearLatitude, clearLongitude, offerRadius, offerUnit
    )
}
