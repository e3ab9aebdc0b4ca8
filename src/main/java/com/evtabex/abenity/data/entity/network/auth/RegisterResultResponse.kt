/*
 * Turns the error map of a registration reply into an AuthResult.
 */
package com.evtabex.abenity.data.entity.network.auth

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.auth.AuthResult

class RegisterResultResponse(val success: String?,
                             @SerializedName("error") val errors: Map<String, String>?) {

    /**
     * A null or empty map gives true and an empty list; otherwise false and the map's values, with
     * keys dropped.
     */
    fun toModel(): AuthResult = AuthResult(errors?.isEmpty() ?: true,
            errors?.values?.toList() ?: listOf())
}
