package com.evtabex.abenity.data.entity.network.coupon

import com.evtabex.abenity.domain.model.coupon.MediaModel

class MediaResponse(val url: String?) {

    fun toModel() = MediaModel(url)
}
