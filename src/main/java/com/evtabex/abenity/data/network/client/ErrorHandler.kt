/*
 * Builds an OkHttp interceptor that lets only 2xx responses continue up the chain and turns every
 * other outcome into ApiRequestException. A non-2xx response becomes an exception carrying the
 * HTTP status and the response body text. Any other throwable from further down the chain, such as
 * an IOException on timeout, is wrapped with status -1 and no message. Callers of ApiService
 * therefore see one exception type for both HTTP errors and transport failures.
 */
package com.evtabex.abenity.data.network.client

import com.evtabex.abenity.data.exception.network.ApiRequestException

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class ErrorHandler {

    fun createErrorInterceptor() = Interceptor { chain ->
            try {
                // Runs the rest of the chain; an exception thrown here or by any later interceptor
                // falls into the catch below.
                val response = chain.proceed(chain.request())

                // Don't throw exception if response is a success
                if (response.isSuccessful) {
                    // isSuccessful means a status code from 200 to 299.
                    return@Interceptor response
                }

                // Request bodies larger than 1 MiB are not read
                val requestBody: String
                // contentLength() is -1 when the length is unknown and a missing body counts as 0,
                // so both pass this check; a body of 2 097 152 bytes does not.
                if ((chain.request().body?.contentLength() ?: 0L) <= 1048576L) {
                    requestBody = readRequestBody(chain.request())
                }

                response.body
                // The error message is the full response body, which reading consumes; a 404 with
                // body "not found" gives statusCode 404 and errorMessage "not found".
                throw ApiRequestException(
                    statusCode = response.code,
                    errorMessage = readResponseBody(response),
                    originalCause = null
                )
            } catch (e: Throwable) {
                // The ApiRequestException thrown just above is caught by this same block, so it is
                // rethrown unchanged instead of being wrapped a second time.
                if (e is ApiRequestException) throw e
                // Any other failure has no HTTP status, so -1 marks it and the original throwable
                // is kept as the cause.
                throw ApiRequestException(
                    statusCode = -1,
                    errorMessage = null,
                    originalCause = e
                )
            }
        }

    /**
     * Serialises the request body into an in-memory okio Buffer and decodes it as UTF-8; an
     * IOException while writing gives the fixed text instead, and a request with no body gives an
     * empty string.
     */
    private fun readRequestBody(request : Request) : String =
        try {
            val buffer = Buffer()

            request.newBuilder().build().body?.writeTo(buffer)
            buffer.readUtf8()
        } catch (e : IOException) {
            "did not work"
        }

    private fun readResponseBody(response : Response) : String? =
        try {
            // string() reads the whole body; any failure, including a body that was already
            // consumed, yields null rather than an exception.
            response.body?.string()
        } catch (t : Throwable) {
            null
        }
}
