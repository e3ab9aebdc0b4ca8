/*
 * Media entry as received from the network, with sizes defaulting to 0, copied field for field
 * into a MediaModel.
 */
package com.evtabex.abenity.data.entity.network.coupon

import com.evtabex.abenity.domain.model.coupon.MediaModel

class MediaResponse(val url: String?, val width: Int = 0, val height: Int = 0) {

    fun toModel() = MediaModel(url, width, height)
}
