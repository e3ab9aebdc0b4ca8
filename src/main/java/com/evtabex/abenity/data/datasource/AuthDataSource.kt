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


    suspend fun authenticateUser(deviceId: String,
                                 version: String,
                                 userId: String,
                                 password: String?) =
            api.authenticateUser(deviceId, version, userId, password)


    /**
     * The first request argument is the stored query, not a caller value, so it reflects whatever
     * query is saved when this runs.
     */
    suspend fun renewMembership(deviceId: String,
                                location: String,
                                renew: String): RenewResponse {

        val domain = localStorage.programDomain

        return api.renewMembership(domain, deviceId, location, renew)
    }

    /**
     * The login domain is used, and the program host only when it is null; an empty login domain
     * is still sent.
     */
    suspend fun fetchTerms() {
        api.getTerms(localStorage.loginDomain ?: localStorage.programHost)
    }

    suspend fun sendRegistrationCode(email: String) = api.sendRegistrationCode(email)

    /**
     * Every field is passed through unchanged after the program host. All are nullable Strings, so
     * swapping two of them still compiles; keep the order matching the API.
     */
    suspend fun registerAccount(
            mCode: String?,
            mFname: String?,
            mLname: String?,
            mAddress: String?,
            mAddress2: String?,
            mCity: String?,
            mState: String?,
            mZip: String?,
            mCountry: String?,
            mDob: String?,
            mEmail: String?,
            mUsername: String?,
            mPassword: String?,
            mPhone: String?,
            mTerms: String?,
            mIsSubscription: String?,
            authToken: String?,
            mReceiveEmail: String?,
            mNote: String?,
            mRefUser: String?,
            mCardToken: String?,
            mCardAmount: String?,
            mCardPayment: String?,
            mLag: String?,
            mLat: String?,
            mDevType: String?,
            mDevToken: String?,
            mCID: String?): RegisterResultResponse {
        return api.registerUser(
                localStorage.programHost,
                mCode,
                mFname,
                mLname,
                mAddress,
                mAddress2,
                mCity,
                mState,
                mZip,
                mCountry,
                mDob,
                mEmail,
                mUsername,
                mPassword,
                mPhone,
                mTerms,
                mIsSubscription,
                authToken,
                mReceiveEmail,
                mNote,
                mRefUser,
                mCardToken,
                mCardAmount,
                mCardPayment,
                mLag,
                mLat,
                mDevType,
                mDevToken,
                mCID)
    }

    suspend fun requestLoginLink(email: String) = api.requestLoginLink(email)

    /**
     * The client name and flag are the same for every call; the email is attached to the resulting
     * token model.
     */
    suspend fun loginPasswordLess(email: String, code: String): AuthToken {
        val passwordlessToken = api.getPasswordlessToken(email, code, "perksandroidapp", true)
        return passwordlessToken.toModel(email)
    }
}
