/*
 * Holds one advertisement as read by Gson and copies it into the domain Advertisement.
 * SerializedName maps the JSON keys tracking_id, url, width and height onto properties with
 * different names, and toModel passes every value through unchanged.
 */
package com.evtabex.abenity.data.entity.network.advertisment

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.advertisement.Advertisement

/**
 * link and imageUrl are declared non-null, while alt, name, caption and target may be null.
 */
class AdvertisementResponse(@SerializedName("tracking_id") val trackingId: Long = 0,
                            val link: String,
                            @SerializedName("url") val imageUrl: String,
                            @SerializedName("width") val imageWidth: Int = 0,
                            @SerializedName("height") val imageHeight: Int = 0,
                            val alt: String?,
                            val name: String?,
                            val caption: String?,
                            val target: String?,
                            val duration: Long = 0) {

    /**
     * Named arguments keep each value on its matching domain field.
     */
    fun toModel(): Advertisement = Advertisement(trackingId = trackingId,
            link = link,
            imageUrl = imageUrl,
            imageWidth = imageWidth,
            imageHeight = imageHeight,
            alt = alt,
            name = name,
            caption = caption,
            target = target,
            duration = duration)
}
