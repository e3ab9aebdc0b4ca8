/*
 * Reads a token from the JSON message key and builds an AuthToken from it.
 */
package com.evtabex.abenity.data.entity.network.auth

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.auth.AuthToken
import java.util.Date

class PasswordlessToken(@SerializedName("message") val token: String) {
    /**
     * Passes the moment of the call, Date(), as the second argument.
     */
    fun toModel(domain: String): AuthToken = AuthToken(token,
            Date(),
            domain)
}
