/*
 * Implements AuthRepository as a thin layer over AuthDataSource: each method hands its arguments
 * to one data source call. Four of them, signIn, registerWithCode, fetchDomainSettings and
 * registerMember, turn the network response into a domain model with toModel. fetchToken and
 * fetchLink return the data source result unchanged, and logOut returns nothing. The class holds
 * no state of its own beyond the data source.
 */
package com.evtabex.abenity.data.repository

import com.evtabex.abenity.data.datasource.AuthDataSource
import com.evtabex.abenity.data.entity.network.auth.GetLinkResponse
import com.evtabex.abenity.domain.model.auth.AuthResult
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.domain.model.auth.DomainSettings
import com.evtabex.abenity.domain.model.auth.MemberIdentity
import com.evtabex.abenity.domain.repository.AuthRepository
import com.evtabex.abenity.models.SourceType

class AuthRepositoryImpl(private val source: AuthDataSource) : AuthRepository {
    /**
     * The source type goes over as its toString() text; a null sourceId is passed on unchanged.
     */
    override suspend fun signIn(
        username: String,
        password: String,
        sourceType: SourceType,
        sourceId: String?
    ): AuthToken = source.authenticateUser(username, password, sourceType.toString(), sourceId).toModel()

    /**
     * No toModel step, because loginPasswordLess already yields an AuthToken.
     */
    override suspend fun fetchToken(domain: String, token: String): AuthToken =
        source.loginPasswordLess(domain, token)

    /**
     * Calls fetchTerms on the data source and discards whatever it returns.
     */
    override suspend fun logOut() {
        source.fetchTerms()
    }

    /**
     * Delegates to renewMembership and maps the response to a MemberIdentity.
     */
    override suspend fun registerWithCode(
        username: String,
        password: String,
        memberId: String
    ): MemberIdentity = source.renewMembership(username, password, memberId).toModel()


    /**
     * The code is sent through sendRegistrationCode, and the reply is mapped to DomainSettings.
     */
    override suspend fun fetchDomainSettings(code: String): DomainSettings =
        source.sendRegistrationCode(code).toModel()

    /**
     * Every argument is a nullable String passed by position, so the order here must match
     * registerAccount exactly; swapping two fields would still compile and would send the wrong
     * values.
     */
    override suspend fun registerMember(
        email: String?,
        username: String?, password: String?, confirmPassword: String?, firstname: String?,
        lastname: String?, zipCode: String?, country: String?, memberNumber: String?,
        accountNumber: String?, registrationCode: String?, customRegistrationCode: String?, address: String?,
        city: String?, state: String?, mobilePhone: String?, mobileCarrier: String?,
        organizationalAffiliation: String?, localUnionNumber: String?, employeeId: String?, smsTerms: String?,
        teamName: String?, organizationName: String?, userRelationship: String?, businessUnit: String?,
        referralSource: String?, spotlight: String?, rscsGroup: String?
    ): AuthResult = source.registerAccount(
        email,
        username, password, confirmPassword, firstname, lastname,
        zipCode, country, memberNumber, accountNumber, registrationCode,
        customRegistrationCode, address, city, state, mobilePhone,
        mobileCarrier, organizationalAffiliation, localUnionNumber, employeeId, smsTerms,
        teamName, organizationName, userRelationship, businessUnit, referralSource,
        spotlight, rscsGroup
    )
        .toModel()

    /**
     * Returns the network GetLinkResponse itself, not a domain model.
     */
    override suspend fun fetchLink(email: String): GetLinkResponse = source.requestLoginLink(email)
}
