/*
 * Builds the Retrofit instance from an injected converter factory and the shared OkHttpClient.
 */
package com.evtabex.abenity.data.network.client

import okhttp3.OkHttpClient

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit provider.
 * Endpoints use absolute URLs, so the base URL is only a placeholder.
 */
class RetrofitProvider(
    private val converterFactory: Converter.Factory,
    private val client: OkHttpClient
) {
    
    fun createRetrofit(): Retrofit {
        // Retrofit requires a base URL, but every ApiService endpoint is absolute, so this one is
        // never used in a real request.
        return Retrofit.Builder()
            .baseUrl(
                "http://localhost/"
            )
            .addConverterFactory(converterFactory)
            .client(client)
            .validateEagerly(true)
            .build()
    }
}
