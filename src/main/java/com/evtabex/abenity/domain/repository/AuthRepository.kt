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

    suspend fun registerWithCode(code: String, locationId: String, name: String): MemberIdentity

    /**
     * The arguments match the appToken and programDomain fields of DomainSettings returned by
     * fetchDomainSettings.
     */
    suspend fun fetchToken(appToken: String, programDomain: String): AuthToken

    suspend fun fetchDomainSettings(domain: String): DomainSettings

    suspend fun logOut()

    /**
     * Takes both the plain password and hashedPassword, so callers supply each one separately.
     */
    suspend fun signIn(
        username: String,
        password: String,
        sourceType: SourceType,
        hashedPassword: String?
    ): AuthToken

    /**
     * Every value may be null, which leaves that field out of the request.
     */
    suspend fun registerMember(
        firstName: String?,
        lastName: String?,
        email: String?,
        password: String?,
        passwordConfirmation: String?,
        src: String?, smd: String?, med: String?, cmp: String?, cnt: String?,
        addr: String?, zip: String?, ssn: String?, cc: String?,
        frm: String?, cln: String?, utc: String?, hsh: String?, cst: String?,
        city: String?, state: String?, country: String?, phone: String?,
        birthDate: String?, gender: String?, employer: String?, memberId: String?, referrer: String?
    ): AuthResult

    suspend fun fetchLink(key: String): GetLinkResponse
}
