/*
 * Backs the sign-in, registration and renewal screens. Each public method launches a coroutine in
 * viewModelScope that calls AuthRepository or UserLocationRepository. The outcome is published as
 * a Result on that method's own LiveData stream. Every launch installs its own
 * CoroutineExceptionHandler, so a thrown error becomes a Result.failure instead of crashing. Both
 * login paths store the token in LocalStorage before publishing success, and clearSession removes
 * it.
 */
package com.evtabex.abenity.viewmodel.auth

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.evtabex.abenity.data.entity.network.auth.RenewResponse
import com.evtabex.abenity.data.exception.network.ApiRequestException
import com.evtabex.abenity.data.exception.network.RenewException
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.domain.model.auth.AuthResult
import com.evtabex.abenity.domain.model.auth.DomainSettings
import com.evtabex.abenity.domain.model.auth.MemberIdentity
import com.evtabex.abenity.domain.model.user.UserModel
import com.evtabex.abenity.domain.repository.AuthRepository
import com.evtabex.abenity.domain.repository.UserLocationRepository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.models.SourceType
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.activity.login.exception.CustomMessageLoginException
import com.evtabex.abenity.ui.activity.login.exception.NoNetworkLoginError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AuthViewModel(
        private val authRepository: AuthRepository,
        private val userRepository: UserLocationRepository,
        private val storage: LocalStorage,
        private val gson: Gson
) : ViewModel() {
    /**
     * Each stream has a writable private holder and a read-only LiveData view, so only this class
     * can post results while screens just observe.
     */
    private val loginResultData = SingleEventLiveData<Result<AuthToken>>()
    private val loginResult: LiveData<Result<AuthToken>> = loginResultData
    val login: LiveData<Result<AuthToken>> get() = loginResult

    private val termsResultData = SingleEventLiveData<Result<Unit>>()
    private val termsResult: LiveData<Result<Unit>> = termsResultData
    val terms: LiveData<Result<Unit>> get() = termsResult

    /**
     * Unlike the other streams this is a plain MutableLiveData, which keeps the last user Result
     * and delivers it again to any observer that subscribes later.
     */
    private val userResultData = MutableLiveData<Result<UserModel>>()
    private val userResult: LiveData<Result<UserModel>> = userResultData
    val user: LiveData<Result<UserModel>> get() = userResult

    private val renewResultData = SingleEventLiveData<Result<MemberIdentity>>()
    private val renewResult: LiveData<Result<MemberIdentity>> = renewResultData
    val renew: LiveData<Result<MemberIdentity>> get() = renewResult

    private val registrationCodeResultData = SingleEventLiveData<Result<DomainSettings>>()
    private val registrationCodeResult: LiveData<Result<DomainSettings>> = registrationCodeResultData
    val registrationCode: LiveData<Result<DomainSettings>> get() = registrationCodeResult

    private val registerResultData = SingleEventLiveData<Result<AuthResult>>()
    private val registerResult: LiveData<Result<AuthResult>> = registerResultData
    val register: LiveData<Result<AuthResult>> get() = registerResult

    fun clearSession() {
        storage.clearAuthToken()
    }

    fun loginPasswordLess(domain: String, token: String) {
        // A failure in fetchToken or in saveAuthToken lands here, so success is published only
        // after the token has been stored.
        val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
            loginResultData.value = Result.failure(throwable)
        }
        viewModelScope.launch(handler) {
            val authData = authRepository.fetchToken(domain, token)
            storage.saveAuthToken(authData)
            loginResultData.value = Result.success(authData)
        }
    }

    fun login(username: String, password: String, sourceId: String?) {
        // Callers that give no source type are recorded as PERKS_ANDROID_APP.
        login(username, password, sourceId, SourceType.PERKS_ANDROID_APP)
    }

    fun login(username: String, password: String, sourceId: String?, sourceType: SourceType) {
        // Sorts failures into two kinds. An API error reports the server's message to the user.
        // Any other error, or an API error whose cause mentions an unresolved host, is reported as
        // a network problem carrying the cause's message, which may be null.
        val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
            val cause = throwable.cause

            val causeStr = cause?.message
            if ((throwable is ApiRequestException) && !(causeStr?.contains("Unable to resolve host") == true)) {
                val fullMessage = StringBuilder(throwable.getErrorMessage() ?: "")

                // A contact hint is added only when the server text has no "Error:" marker. A null
                // server message becomes an empty string, which then gets the hint.
                if (!fullMessage.contains("Error:")) {
                    fullMessage.append(" Please contact support@mail.example.")
                }

                // Removes double quotes, backslashes, and everything from a " (" up to the last
                // ")". For example, Bad "user" (code 7) becomes Bad user.
                val cleanMessage = fullMessage.replace(Regex("([\"\\\\]| \\(.*\\))"), "")
                loginResultData.value = Result.failure(CustomMessageLoginException(cleanMessage))
            } else {
                loginResultData.value = Result.failure(
                        NoNetworkLoginError(causeStr)
                )
            }
        }
        viewModelScope.launch(handler) {
            val authData = authRepository.signIn(username, password, sourceType, sourceId)
            storage.saveAuthToken(authData)
            loginResultData.value = Result.success(authData)
        }
    }

    fun getTerms() {
        val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
            termsResultData.value = Result.failure(throwable)
        }
        viewModelScope.launch(handler) {
            try {
                // The terms result does not depend on logOut. Any error it throws is only logged,
                // and the finally block still publishes success. Because the catch takes every
                // Throwable, the handler above receives nothing from logOut.
                authRepository.logOut()
            } catch (e: Throwable) {
                Log.e("TESTTAG", e.message ?: "", e)
            } finally {
                termsResultData.value = Result.success(Unit)
            }
        }
    }

    fun getUser() {
        val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
            userResultData.value = Result.failure(throwable)
        }
        viewModelScope.launch(handler) {
            val userData = userRepository.fetchUser()
            userResultData.value = Result.success(userData)
        }
    }

    /**
     * registerWithCode is called here, but its result is delivered on the renew stream as a
     * MemberIdentity.
     */
    fun renew(username: String, password: String, memberId: String) {
        val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
            if (throwable is ApiRequestException) {
                try {
                    // Tries to read the server's error body as a RenewResponse. If Gson returns
                    // null, or parsing throws, the original exception is published unchanged.
                    val renewModel = gson.fromJson<RenewResponse>(throwable.getErrorMessage(), RenewResponse::class.java)?.toModel()

                    if (renewModel != null) {
                        // Wraps the parsed renewal details together with the status code, error
                        // text and underlying cause, so the screen can act on the server's
                        // structured reply.
                        renewResultData.value = Result.failure(RenewException(renewModel, throwable.getStatusCode(), throwable.getErrorMessage(), throwable.getOriginalCause()))
                    } else {
                        renewResultData.value = Result.failure(throwable)
                    }
                } catch (e: Throwable) {
                    renewResultData.value = Result.failure(throwable)
                }
            } else {
                renewResultData.value = Result.failure(throwable)
            }
        }
        viewModelScope.launch(handler) {
            val renewData = authRepository.registerWithCode(username, password, memberId)
            renewResultData.value = Result.success(renewData)
        }
    }

    fun sendRegistrationCode(code: String) {
        val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
            registrationCodeResultData.value = Result.failure(throwable)
        }
        viewModelScope.launch(handler) {
            val domainData = authRepository.fetchDomainSettings(code)
            registrationCodeResultData.value = Result.success(domainData)
        }
    }

    /**
     * Every field is nullable and is passed to registerMember unchanged and in the same order.
     * Nothing is checked here, so any validation happens in the repository or on the server.
     */
    fun register(email: String?, username: String?, password: String?, confirmPassword: String?, firstname: String?,
                 lastname: String?, zipCode: String?, country: String?, memberNumber: String?, accountNumber: String?,
                 registrationCode: String?, customRegistrationCode: String?, address: String?, city: String?, state: String?,
                 mobilePhone: String?, mobileCarrier: String?, organizationalAffiliation: String?, localUnionNumber: String?, employeeId: String?,
                 smsTerms: String?, teamName: String?, organizationName: String?, userRelationship: String?, businessUnit: String?,
                 referralSource: String?, spotlight: String?, rscsGroup: String?) {
        val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
            registerResultData.value = Result.failure(throwable)
        }
        viewModelScope.launch(handler) {
            // No token is saved on this path, unlike the login methods. The AuthResult is only
            // published for the screen to handle.
            val authData = authRepository.registerMember(email, username, password, confirmPassword, firstname, lastname, zipCode, country, memberNumber, accountNumber, registrationCode, customRegistrationCode, address, city, state, mobilePhone, mobileCarrier, organizationalAffiliation, localUnionNumber, employeeId, smsTerms, teamName, organizationName, userRelationship, businessUnit, referralSource, spotlight, rscsGroup)
            registerResultData.value = Result.success(authData)
        }
    }

    /**
     * Returns the Job so the caller can wait for or cancel the request. The value from fetchLink
     * is discarded, and failures are only logged, so nothing is published to observers.
     */
    fun getLink(username: String): Job {
        val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
            Log.e("TESTTAG", throwable.message, throwable)
        }
        return viewModelScope.launch(handler) {
            authRepository.fetchLink(username)
        }
    }
}
