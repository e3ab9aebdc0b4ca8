/*
 * Supplies an OkHttp interceptor that adds a Basic Authorization header and drops Accept-Encoding
 * before each request goes on. Storage is read per request, so a token saved or cleared later
 * applies to the next call.
 */
package com.evtabex.abenity.data.network.auth

import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.models.SourceType
import okhttp3.Credentials
import okhttp3.Interceptor
import retrofit2.Invocation
import timber.log.Timber
import java.nio.charset.Charset

class AuthHeaderInterceptor(private val storage: LocalStorage) {

    fun createInterceptor(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        // Retrofit tags its requests with an Invocation; requests built elsewhere have none, so
        // method is null and they still get the header.
        val method = request.tag(Invocation::class.java)?.method()

        // Methods marked with RequiresAuth are sent without an Authorization header
        val securityHeader = if (method?.getAnnotation(RequiresAuth::class.java) == null) {
            val authToken = storage.authToken
            if (authToken != null) {
                // The stored token is the username and the SourceType value is the password.
                Credentials.basic(authToken.token, SourceType.PERKS_ANDROID_APP.toString(), Charset.forName("UTF-8"))
            } else {
                Credentials.basic("nativeapp", "API_PASSWORD_PLACEHOLDER", Charset.forName("UTF-8"))
            }
        } else {
            null
        }

        Timber.d("Security built header value ${if (securityHeader != null) "<hidden>" else null}")
        val modifiedRequest = request.newBuilder().apply {
            if (securityHeader != null) {
                header("Authorization", securityHeader)
            }
            removeHeader("Accept-Encoding")
        }.build()

        chain.proceed(modifiedRequest)
    }

    companion object

}
