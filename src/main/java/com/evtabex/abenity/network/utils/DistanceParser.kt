/*
 * One regex anchored at the start pulls out the leading number, so " +.5km" gives 0.5 and "about
 * 2" gives null; parseDistance is an alias of parse.
 */
package com.evtabex.abenity.network.utils

/**
 * Reads the distance number at the start of server text such as "2.4" or "2.4 miles"; null when
 * the text is null or does not start with a number.
 */
object DistanceParser {

    private val number = Regex("^\\s*([-+]?(?:\\d+\\.?\\d*|\\.\\d+))")

    @JvmStatic
    fun parse(value: String?): Float? =
        value?.let { number.find(it) }?.groupValues?.get(1)?.toFloatOrNull()

    @JvmStatic
    fun parseDistance(value: String?): Float? = parse(value)
}
