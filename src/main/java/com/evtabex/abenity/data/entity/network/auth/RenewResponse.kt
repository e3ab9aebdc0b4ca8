/*
 * Reads member_id from a renew reply and wraps it as a MemberIdentity in toModel.
 */
package com.evtabex.abenity.data.entity.network.auth

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.auth.MemberIdentity

class RenewResponse(@SerializedName("member_id") val memberId: String) {

    fun toModel(): MemberIdentity = MemberIdentity(memberId)
}
