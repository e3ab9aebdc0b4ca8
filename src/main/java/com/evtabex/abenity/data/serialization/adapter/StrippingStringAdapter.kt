/*
 * Cleans HTML out of server strings while keeping CRLF line breaks, by swapping each break for a
 * placeholder before the HTML helpers run and restoring it afterwards.
 */
package com.evtabex.abenity.data.serialization.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.evtabex.abenity.data.entity.network.common.StrippingString
import com.evtabex.abenity.util.StringUtils
import java.lang.reflect.Type

/**
 * Adapter that strips HTML from server strings while keeping line breaks.
 */
open class StrippingStringAdapter: JsonDeserializer<StrippingString> {

    override fun deserialize(json: JsonElement?, type: Type?,
                             jsonDeserializationContext: JsonDeserializationContext?): StrippingString?
            = parseStrippedString(json, type, jsonDeserializationContext)

    fun parseStrippedString(json: JsonElement?, type: Type?,
                            jsonDeserializationContext: JsonDeserializationContext?): StrippingString? {
        // A null element gives null, while an empty string skips the cleanup and yields an empty
        // StrippingString.
        val stringValue = json?.asString ?: return null

        var data = stringValue

        if (data.isNotEmpty()) {
            data = StringUtils.stripHtml(data)
            // In the replacement the backslashes act as escapes, so each \r\n becomes
            // {replace.newline}; a lone \n is not matched and is left to the HTML helpers.
            data = data.replace(NEW_LINE.toRegex(), NEW_LINE_HANDLER)
            data = StringUtils.fromHtml(data)
            data = data.replace(NEW_LINE_HANDLER.toRegex(), NEW_LINE)
            // Trims every character up to and including space, control characters among them, so
            // restored line breaks at either end are dropped.
            data = data.trim { it <= ' ' }
        }

        return StrippingString(data)
    }

    companion object {
        private const val NEW_LINE = "\r\n"
        // Placeholder that keeps line breaks through the HTML clean-up
        private const val NEW_LINE_HANDLER = "\\{replace.newline\\}"
    }

}
