/*
 * Declares the suspend operations for signing in, registering, exchanging tokens, reading domain
 * settings, logging out and requesting a link, so every call needs a coroutine. Results come back
 * as small domain models, except fetchLink, which returns a network entity from the data layer.
 */
package com.evtabex.abenity.domain.repository

import com.evtabex.abenity.data.entity.network.auth.GetLinkResponse
import com.evtabex.abenity.domain.model.auth.AuthResult
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.domain.model.auth.DomainSettings
import com.evtabex.abenity.domain.model.auth.MemberIdentity
import com.evtabex.abenity.models.SourceType

/**
 * Contract for authentication and domain-settings operations.
 */
interface AuthRepository {

    /**
     * Yields only a MemberIdentity wrapping the member id, not a token, so a sign-in or token
     * fetch must follow to get credentials.
     */
    suspend fun registerWithCode(username: String, password: String, memberId: String): MemberIdentity

    /**
     * Returns an AuthToken whose expiration date and domain travel with the token string.
     */
    suspend fun fetchToken(domain: String, token: String): AuthToken

    /**
     * Errors come back inside DomainSettings.error, which callers can test through isErrorBlank.
     */
    suspend fun fetchDomainSettings(code: String): DomainSettings

    suspend fun logOut()

    /**
     * sourceId is nullable while sourceType is required.
     */
    suspend fun signIn(
        username: String,
        password: String,
        sourceType: SourceType,
        sourceId: String?
    ): AuthToken

    /**
     * Every value may be null, which leaves that field out of the request.
     */
    suspend fun registerMember(
        email: String?,
        username: String?,
        password: String?,
        confirmPassword: String?,
        firstname: String?,
        lastname: String?, zipCode: String?, country: String?, memberNumber: String?, accountNumber: String?,
        registrationCode: String?, customRegistrationCode: String?, address: String?, city: String?,
        state: String?, mobilePhone: String?, mobileCarrier: String?, organizationalAffiliation: String?, localUnionNumber: String?,
        employeeId: String?, smsTerms: String?, teamName: String?, organizationName: String?,
        userRelationship: String?, businessUnit: String?, referralSource: String?, spotlight: String?, rscsGroup: String?
    ): AuthResult

    /**
     * Returns the data-layer GetLinkResponse, the only method here that does not map to a domain
     * model.
     */
    suspend fun fetchLink(email: String): GetLinkResponse
}
