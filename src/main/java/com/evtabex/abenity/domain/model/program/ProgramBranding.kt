package com.evtabex.abenity.domain.model.program

import com.google.gson.annotations.SerializedName

/**
 * Branding configuration for a program's visual identity.
 */
class ProgramBranding(
    @SerializedName("logo_url") val logoUrl: String?,
    @SerializedName("logo_width") val logoWidth: Int,
    @SerializedName("logo_height") val logoHeight: Int,
    @SerializedName("background_image") private val backgroundImage: String?,
    @SerializedName("logo-fullres") val fullresLogo: ImageAsset?,
    @SerializedName("logo-fullres-png") val fullresPngLogo: ImageAsset?
)
