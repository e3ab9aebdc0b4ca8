/*
 * Describes a coupon provider read from snake_case JSON and converts it into a ProviderModel.
 */
package com.evtabex.abenity.data.entity.network.coupon

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.data.entity.network.common.date.DefaultServerDate
import com.evtabex.abenity.domain.model.coupon.ProviderModel

/**
 * The properties are var, so they can be reassigned after deserialization; dateAdded is a
 * DefaultServerDate wrapper rather than a raw Date.
 */
class ProviderResponse(
            @SerializedName("provider_id") var providerId: Long = 0,
            @SerializedName("parent_provider_id") var parentProviderId: Long = 0,
            @SerializedName("client_id") var clientId: Long? = null,
            @SerializedName("date_added") var dateAdded: DefaultServerDate?,
            var status: String?,
            var name: String?,
            var username: String?,
            @SerializedName("logo_url") var logoUrl: String?,
            @SerializedName("logo_width") var logoWidth: Int = 0,
            @SerializedName("logo_height") var logoHeight: Int = 0,
            @SerializedName("data_feed") var dataFeed: String? = null
) {

    /**
     * dateAdded is unwrapped to its Date, or null. dataFeed becomes a Boolean that is true only
     * for the exact string "1"; null, "0", "true" or any other text gives false.
     */
    fun toModel(): ProviderModel = ProviderModel(
                providerId,
                parentProviderId,
                clientId,
                dateAdded?.date,
                status,
                name,
                username,
                logoUrl,
                logoWidth,
                logoHeight,
                dataFeed == "1")
}
