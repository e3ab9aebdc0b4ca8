package com.evtabex.abenity.data.serialization

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitProvider(private val gson: Gson) {

    fun buildService(): Converter.Factory {
        // Request and response bodies go through the Gson built by GsonProvider.
        return GsonConverterFactory.create(gson)
    }
}
