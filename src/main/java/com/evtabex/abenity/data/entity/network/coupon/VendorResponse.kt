/*
 * Maps a vendor record, read through Gson field names, into the domain VendorModel. toModel copies
 * the scalar fields in constructor order and unwraps the server date wrapper to its date value. It
 * converts the nested provider, media list and logo through their own toModel methods, and leaves
 * null wherever the source is null.
 */
package com.evtabex.abenity.data.entity.network.coupon

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.data.entity.network.common.date.DefaultServerDate
import com.evtabex.abenity.domain.model.coupon.VendorModel

/**
 * The 0L and 0 defaults apply to Kotlin callers; when Gson builds the object from JSON, a missing
 * numeric key leaves the field at the JVM zero value, which gives the same result.
 */
class VendorResponse(
    @SerializedName("vend_id")
    val vendorId: Long = 0L,
    @SerializedName("provider_id")
    val providerId: Long = 0L,
    @SerializedName("provider_vendor_id")
    val providerVendorId: Long = 0L,
    val status: String?,
    val date: DefaultServerDate?,
    @SerializedName("v_username")
    val userName: String?,
    @SerializedName("v_name")
    val name: String,
    val provider: ProviderResponse?,
    @SerializedName("v_cont_name")
    val contactName: String?,
    @SerializedName("v_description")
    val description: String?,
    @SerializedName("URL")
    val url: String?,
    val facebook: String?,
    val twitter: String?,
    @SerializedName("v_logo_URI")
    val logoUri: String?,
    val popularity: String?,
    val media: ArrayList<MediaResponse>?,
    val logo: MediaResponse?,
    @SerializedName("provided_by_client")
    val providedByClient: Int = 0,
    @SerializedName("alert_status")
    val alertStatus: Int = 0,
    @SerializedName("show_profile")
    val showProfile: Int = 0,
    @SerializedName("show_video")
    val showVideo: Int = 0,
    @SerializedName("alternate_name")
    val alternateName: String?
) {
    /**
     * Arguments are positional, so their order must match the VendorModel constructor. The media
     * list is rebuilt as an ArrayList because map returns a plain List, and an empty media list
     * stays empty rather than becoming null.
     */
    fun toModel() = VendorModel(
        vendorId,
        providerId,
        providerVendorId,
        status,
        date?.date,
        userName,
        name,
        contactName,
        description,
        url,
        facebook,
        twitter,
        logoUri,
        popularity,
        provider?.toModel(),
        media?.map { it.toModel() }?.let { ArrayList(it) },
        logo?.toModel(),
        providedByClient,
        alertStatus,
        showProfile,
        showVideo,
        alternateName
    )
}
