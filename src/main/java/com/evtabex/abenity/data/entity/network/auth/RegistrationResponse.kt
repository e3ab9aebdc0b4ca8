/*
 * Holds a program domain's settings, read from snake_case JSON keys, and copies them into
 * DomainSettings.
 */
package com.evtabex.abenity.data.entity.network.auth

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.auth.DomainSettings

class RegistrationResponse(
        @SerializedName("program_domain") val programDomain: String,
        @SerializedName("registration_webpage_url") val registrationPageUrl: String?,
        @SerializedName("registration_api_url") val registrationApiUrl: String?,
        val error: String?) {

    /**
     * Values go in by position, so this order must match the DomainSettings constructor.
     */
    fun toModel(): DomainSettings = DomainSettings(programDomain,
            registrationPageUrl,
            registrationApiUrl,
            error)
}
