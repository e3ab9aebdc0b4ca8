/*
 * Accepts offer locations either as a JSON array of location objects or as a string holding an
 * encoded JSON map, and returns both as one list inside LocationWrapperResponse. The entry point
 * picks the branch by element shape, and each branch uses the injected Gson and turns any parse
 * failure into null.
 */
package com.evtabex.abenity.data.serialization.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.evtabex.abenity.data.entity.network.common.LocationWrapperResponse
import com.evtabex.abenity.data.entity.network.coupon.OfferLocationResponse
import java.lang.reflect.Type

/**
 * Adapter that deserialize Location for consistency.
 */
class OfferLocationAdapter(private val gson: Gson)
    : JsonDeserializer<LocationWrapperResponse> {
    override fun deserialize(json: JsonElement?, type: Type?,
                             jsonDeserializationContext: JsonDeserializationContext?)
            : LocationWrapperResponse? = parseLocation(json, type, jsonDeserializationContext)

    fun parseLocation(json: JsonElement?, type: Type?,
                      jsonDeserializationContext: JsonDeserializationContext?): LocationWrapperResponse? {
        return when {
            // Only a Kotlin null gives null here; every element that is not an array goes to the
            // map branch.
            json == null -> null
            json.isJsonArray -> return parseArray(json)
            else -> return parseMap(json)
        }
    }

    private fun parseArray(json: JsonElement): LocationWrapperResponse? {
        try {
            val jsonArray = json.asJsonArray
            val token = object : TypeToken<List<OfferLocationResponse>>() {}.type
            val locations = gson.fromJson<ArrayList<OfferLocationResponse>>(jsonArray, token)
            return LocationWrapperResponse(locationOfferList = locations)
        } catch (e: Exception) {
            return null
        }
    }

    private fun parseMap(json: JsonElement): LocationWrapperResponse? {
        try {
            // The map must arrive as a string; an object or a number here makes asString or
            // fromJson throw, and the catch returns null.
            val mapString = json.asString
            val token = object : TypeToken<Map<String, OfferLocationResponse>>() {}.type
            val locationMap = gson.fromJson<Map<String, OfferLocationResponse>>(mapString, token)
            // Map keys are discarded and only the location values are kept.
            val locations = ArrayList<OfferLocationResponse>(locationMap.values)
            return LocationWrapperResponse(locations)
        } catch (e: Exception) {
            return null
        }
    }
}
