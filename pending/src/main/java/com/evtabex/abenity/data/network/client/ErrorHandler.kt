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
                val response = chain.proceed(chain.request())

                // Don't throw exception if response is a success
                if (response.a()) {
                    return@Interceptor response
                }

                // Request bodies larger than 1 MiB are not read
                val requestBody: String
                if ((chain.request().body?.contentLength() ?: 0L) <= 1048576L) {
                    requestBody = readRequestBody(chain.request())
                }

                response.body
                throw ApiRequestException(
                    code = response.code,
                    body = readResponseBody(response),
                    cause = null
                )
            } catch (e: Throwable) {
                if (e is ApiRequestException) throw e
                throw ApiRequestException(
                    code = -1,
                    body = null,
                    cause = e
                )
            }
        }

    private fun readRequestBody(request : Request) : String =
        try {
            val buffer = Buffer()

            request.newBuilder().build().body?.writeTo(buffer)
            buffer.r()
        } catch (e : IOException) {
            "did not work"
        }

    private fun readResponseBody(response : Response) : String? =
        try {
            response.body?.string()
        } catch (t : Throwable) {
            null
        }
}
