/*
 * Turns a server flag sent as a number, a numeric string or a boolean into an AppBoolean through
 * one string-based parse.
 */
package com.evtabex.abenity.data.serialization.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.evtabex.abenity.data.entity.network.common.AppBoolean
import java.lang.reflect.Type

/**
 * Adapter that deserialize server AppBoolean for consistency.
 * Pass boolean by either 0,1 or true,false
 */
class AppBooleanDeserializer: JsonDeserializer<AppBoolean> {

    override fun deserialize(json: JsonElement?, type: Type?,
                             jsonDeserializationContext: JsonDeserializationContext?)
            : AppBoolean? = parseAppBoolean(json, type, jsonDeserializationContext)

    fun parseAppBoolean(json: JsonElement?, type: Type?,
                        jsonDeserializationContext: JsonDeserializationContext?): AppBoolean {
        // Numbers and booleans are both read through asString, so 1 becomes "1" and true becomes
        // "true"; a null element gives false.
        val stringValue = json?.asString ?: return AppBoolean(false)

        // Any integer other than zero is true, so "2" or "-1" gives true; "1.0" is not an integer,
        // falls through to toBoolean and gives false.
        val intValue = stringValue.toIntOrNull()
        if (intValue != null) {
            return AppBoolean(intValue != 0)
        }
        return AppBoolean(stringValue.toBoolean())

    }
}
