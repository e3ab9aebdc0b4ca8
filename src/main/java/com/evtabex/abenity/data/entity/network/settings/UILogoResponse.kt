/*
 * Reads the ui_json branding object and converts it into ProgramBranding. Its two full-resolution
 * logo entries, keyed logo-fullres and logo-fullres-png, are each converted through
 * UILogoImageResponse.toModel and stay null when absent.
 */
package com.evtabex.abenity.data.entity.network.settings

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.program.ProgramBranding

class UILogoResponse(
    @SerializedName(value = "logo_url")
    val logoUrl: String?,
    @SerializedName(value = "logo_width")
    val logoWidth: Int,
    @SerializedName(value = "logo_height")
    val logoHeight: Int,
    @SerializedName(value = "background_image")
    val backgroundImage: String?,
    @SerializedName(value = "logo-fullres")
    val logoFullRes: UILogoImageResponse?,
    @SerializedName(value = "logo-fullres-png")
    val logoFullResPng: UILogoImageResponse?
){
    /**
     * The arguments are positional, so their order must match the ProgramBranding constructor.
     */
    fun toModel(): ProgramBranding = ProgramBranding(
        logoUrl,
        logoWidth,
        logoHeight,
        backgroundImage,
        logoFullRes?.toModel(),
        logoFullResPng?.toModel()
    )
}
