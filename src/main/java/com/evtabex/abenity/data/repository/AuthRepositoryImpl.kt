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
     * The source type is sent as its toString() text, and the returned token is mapped to the
     * domain model.
     */
    override suspend fun signIn(
        apiKey: String,
        deviceFingerPrint: String,
        sourceType: SourceType,
        id: String?
    ): AuthToken = source.authenticateUser(apiKey, deviceFingerPrint, sourceType.toString(), id).toModel()

    /**
     * The source already returns an AuthToken, so it is passed through unmapped.
     */
    override suspend fun fetchToken(apiKey: String, deviceFingerPrint: String): AuthToken =
        source.loginPasswordLess(apiKey, deviceFingerPrint)

    override suspend fun logOut() {
        source.fetchTerms()
    }

    override suspend fun registerWithCode(
        email: String,
        field: String,
        clientId: String
    ): MemberIdentity = source.renewMembership(email, field, clientId).toModel()


    override suspend fun fetchDomainSettings(apiKey: String): DomainSettings =
        source.sendRegistrationCode(apiKey).toModel()

    /**
     * All 28 strings are forwarded in the same order. Because every parameter is a String,
     * swapping two compiles and silently changes what is sent.
     */
    override suspend fun registerMember(
        apioutput: String?,
        field: String?, field2: String?, field3: String?, field4: String?,
        field5: String?, field6: String?, field7: String?, field8: String?,
        field9: String?, field10: String?, field11: String?, field12: String?,
        field13: String?, field14: String?, field15: String?, field16: String?,
        field17: String?, field18: String?, field19: String?, field20: String?,
        field21: String?, field22: String?, field23: String?, field24: String?,
        field25: String?, field26: String?, field27: String?
    ): AuthResult = source.registerAccount(
        apioutput,
        field, field2, field3, field4, field5,
        field6, field7, field8, field9, field10,
        field11, field12, field13, field14, field15,
        field16, field17, field18, field19, field20,
        field21, field22, field23, field24, field25,
        field26, field27
    )
        .toModel()

    /**
     * Returns the network response type without mapping it to a domain model.
     */
    override suspend fun fetchLink(email: String): GetLinkResponse = source.requestLoginLink(email)
}
