/*
 * Reads the member, client-admin and vendor-admin role flags from JSON and passes them, in that
 * order, to ProgramFlags.
 */
package com.evtabex.abenity.data.entity.network.settings

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.program.ProgramFlags

class PermissionResponse(
    @SerializedName("member")
    val member: Boolean,
    @SerializedName("client-admin")
    val clientAdmin: Boolean,
    @SerializedName("vendor-admin")
    val vendorAdmin: Boolean
) {
    fun toModel() = ProgramFlags(member, clientAdmin, vendorAdmin)
}
