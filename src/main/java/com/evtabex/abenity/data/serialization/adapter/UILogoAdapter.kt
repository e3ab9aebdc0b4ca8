/*
 * Reads logo settings sent as a JSON string that holds encoded JSON, decoding that string into
 * UILogoResponse with a separate plain Gson.
 */
package com.evtabex.abenity.data.serialization.adapter

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.evtabex.abenity.data.entity.network.settings.UILogoResponse
import java.lang.reflect.Type

/**
 * Adapter that deserialize Server logo data for consistency.
 */
class UILogoAdapter : JsonDeserializer<UILogoResponse> {

    override fun deserialize(json: JsonElement?, type: Type?,
                             jsonDeserializationContext: JsonDeserializationContext?)
            : UILogoResponse? = parseUILogo(json, type, jsonDeserializationContext)

    fun parseUILogo(json: JsonElement?, type: Type?,
                    jsonDeserializationContext: JsonDeserializationContext?): UILogoResponse? {
        val stringValue = json?.asString ?: return null

        return runCatching {
            // A fresh Gson is used because the configured one would route UILogoResponse back into
            // this adapter; runCatching turns malformed text into null.
            Gson().fromJson(stringValue, UILogoResponse::class.java)
        }.getOrNull()
    }
}
