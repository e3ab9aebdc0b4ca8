/*
 * An OkHttp interceptor that appends "/Android/2" to the request's User-Agent header and sends the
 * request on with everything else unchanged.
 */
package com.evtabex.abenity.data.network.client

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UserAgentInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val requestBuilder: Request.Builder = originalRequest.newBuilder()

        // An absent header becomes an empty string, so the result is just "/Android/2"; OkHttp
        // adds its own default User-Agent later, and only when none is set, so here the header is
        // usually absent unless the caller set one.
        val currentUA = originalRequest.header("User-Agent") ?: ""
        // A caller value of "Client" becomes "Client/Android/2".
        val newUA = currentUA + "/Android/2"
        // header() replaces any existing User-Agent value instead of adding a second one.
        requestBuilder.header("User-Agent", newUA)

        val request: Request = requestBuilder.build()
        return chain.proceed(request)
    }
}
