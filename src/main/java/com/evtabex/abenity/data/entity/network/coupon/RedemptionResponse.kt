/*
 * Wraps a server redemption flag and passes it unchanged into RedemptionModel.
 */
package com.evtabex.abenity.data.entity.network.coupon

import com.evtabex.abenity.domain.model.coupon.RedemptionModel

class RedemptionResponse(private val isRemaining: Boolean) {
    fun toModel() = RedemptionModel(isRemaining)
}
