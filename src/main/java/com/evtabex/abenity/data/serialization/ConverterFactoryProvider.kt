/*
 * Turns the injected Gson into a Retrofit converter factory; each call creates a new factory
 * around that same Gson instance.
 */
package com.evtabex.abenity.data.serialization

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

class ConverterFactoryProvider(private val gson: Gson) {

    fun createConverterFactory(): Converter.Factory {
        // Request and response bodies go through the Gson built by GsonProvider.
        return GsonConverterFactory.create(gson)
    }
}
