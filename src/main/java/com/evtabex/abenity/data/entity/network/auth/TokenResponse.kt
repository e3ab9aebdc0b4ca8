/*
 * Deserializes token, token_expiration and domain and turns them into an AuthToken.
 */
package com.evtabex.abenity.data.entity.network.auth

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.data.entity.network.common.date.TokenDate
import com.evtabex.abenity.domain.model.auth.AuthToken

class TokenResponse(@SerializedName("token") val token: String,
                    @SerializedName("token_expiration") val tokenExpiration: TokenDate,
                    @SerializedName("domain") val domain: String) {
    /**
     * Unwraps TokenDate to its Date, so the domain model holds a plain java.util.Date rather than
     * the wrapper type.
     */
    fun toModel(): AuthToken = AuthToken(token = token,
            tokenExpiration = tokenExpiration.date,
            domain = domain)
}
