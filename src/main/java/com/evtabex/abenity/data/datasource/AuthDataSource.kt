package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.data.entity.network.auth.RegisterResultResponse
import com.evtabex.abenity.data.entity.network.auth.RenewResponse
import com.evtabex.abenity.data.network.api.ApiService
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.domain.storage.LocalStorage

/**
 * Several calls here add a value read from local storage rather than taking it as a
 * parameter.
 */
class AuthDataSource(private val api: ApiService,
                     private val localStorage: LocalStorage) {


    suspend fun authenticateUser(username: String,
                                 password: String,
                                 source: String,
                                 sourceId: String?) =
            api.authenticateUser(username, password, source, sourceId)


    /**
     * The first request argument is the stored program domain, not a caller value, so it reflects
     * whatever program domain is saved when this runs.
     */
    suspend fun renewMembership(username: String,
                                password: String,
                                memberId: String): RenewResponse {

        val domain = localStorage.programDomain

        return api.renewMembership(domain, username, password, memberId)
    }

    /**
     * The login domain is used, and the program host only when it is null; an empty login domain
     * is still sent.
     */
    suspend fun fetchTerms() {
        api.getTerms(localStorage.loginDomain ?: localStorage.programHost)
    }

    suspend fun sendRegistrationCode(code: String) = api.sendRegistrationCode(code)

    /**
     * Every field is passed through unchanged after the program host. All are nullable Strings, so
     * swapping two of them still compiles; keep the order matching the API.
     */
    suspend fun registerAccount(
            email: String?,
            username: String?,
            password: String?,
            confirmPassword: String?,
            firstname: String?,
            lastname: String?,
            zipCode: String?,
            country: String?,
            memberNumber: String?,
            accountNumber: String?,
            registrationCode: String?,
            customRegistrationCode: String?,
            address: String?,
            city: String?,
            state: String?,
            mobilePhone: String?,
            mobileCarrier: String?,
            organizationalAffiliation: String?,
            localUnionNumber: String?,
            employeeId: String?,
            smsTerms: String?,
            teamName: String?,
            organizationName: String?,
            userRelationship: String?,
            businessUnit: String?,
            referralSource: String?,
            spotlight: String?,
            rscsGroup: String?): RegisterResultResponse {
        return api.registerUser(
                localStorage.programHost,
                email,
                username,
                password,
                confirmPassword,
                firstname,
                lastname,
                zipCode,
                country,
                memberNumber,
                accountNumber,
                registrationCode,
                customRegistrationCode,
                address,
                city,
                state,
                mobilePhone,
                mobileCarrier,
                organizationalAffiliation,
                localUnionNumber,
                employeeId,
                smsTerms,
                teamName,
                organizationName,
                userRelationship,
                businessUnit,
                referralSource,
                spotlight,
                rscsGroup)
    }

    suspend fun requestLoginLink(email: String) = api.requestLoginLink(email)

    /**
     * The client name and flag are the same for every call; the domain is attached to the resulting
     * token model.
     */
    suspend fun loginPasswordLess(domain: String, token: String): AuthToken {
        val passwordlessToken = api.getPasswordlessToken(domain, token, "perksandroidapp", true)
        return passwordlessToken.toModel(domain)
    }
}
