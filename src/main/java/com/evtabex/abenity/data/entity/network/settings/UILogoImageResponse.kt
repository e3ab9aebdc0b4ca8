/*
 * Maps one JSON image entry's height, width and url into an ImageAsset, in that argument order.
 */
package com.evtabex.abenity.data.entity.network.settings

import com.evtabex.abenity.domain.model.program.ImageAsset

class UILogoImageResponse(
    val height: Int,
    val width: Int,
    val url: String
) {
    fun toModel(): ImageAsset = ImageAsset(height, width, url)
}
