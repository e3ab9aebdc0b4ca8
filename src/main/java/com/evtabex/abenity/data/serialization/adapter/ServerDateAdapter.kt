/*
 * Gives each server date wrapper a fixed-pattern UTC round trip. Subclasses supply the pattern and
 * createDate, and this class formats the wrapped Date on write and parses strings back into a
 * wrapper on read, yielding null when parsing fails.
 */
package com.evtabex.abenity.data.serialization.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.evtabex.abenity.data.entity.network.common.date.IServerDate
import timber.log.Timber
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Base adapter that deserialize server date for consistency.
 */
abstract class ServerDateAdapter<T : IServerDate>(private val pattern: String)
    : JsonDeserializer<T>, JsonSerializer<T> {

    override fun deserialize(json: JsonElement?, type: Type?, jsonDeserializationContext: JsonDeserializationContext?): T? {
        return parseDate(json, type, jsonDeserializationContext)
    }

    override fun serialize(src: T, typeOfSrc: Type?, context: JsonSerializationContext?)
            : JsonElement = JsonPrimitive(SimpleDateFormat(pattern, Locale.ENGLISH)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(src.date))

    fun parseDate(json: JsonElement?, type: Type?, jsonDeserializationContext: JsonDeserializationContext?): T? {
        var date: T? = null
        // A new SimpleDateFormat is built per call because that class is not thread-safe, and the
        // English locale keeps day and month names the same on any device.
        val dateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        try {
            // On a parse error the exception is logged with the pattern and the raw element, and
            // null is returned instead of failing the whole response.
            val parsedDate = json?.let { dateFormat.parse(it.asString) }
            parsedDate?.let { date = createDate(it) }
        } catch (t: Throwable) {
            Timber.e(t, "Pattern " + pattern + ", date string is " + json)
        }

        return date
    }

    abstract fun createDate(date: Date): T
}
