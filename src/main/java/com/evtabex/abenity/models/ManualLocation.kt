/*
 * Builds a named coordinate from one text row: the last two comma-separated fields are always the
 * numbers, and everything before them is the name.
 */
package com.evtabex.abenity.models

/**
 * A city the member can pick as their location, read from the raw city lists.
 */
class ManualLocation(val displayName: String, val latitude: Float, val longitude: Float) {

    companion object {
        /**
         * Reads one row "name,latitude,longitude"; the name may itself hold commas, as in
         * "Portland, OR,45.5152,-122.6784".
         */
        @JvmStatic
        fun createFromCsvRow(row: String?): ManualLocation {
            val fields = row!!.split(',')
            val name = fields.dropLast(2).joinToString(",").trim().removeSurrounding("\"")
            // A null row throws from the !! above, a non-numeric field makes toFloat throw
            // NumberFormatException, and a row with no comma fails on the index.
            return ManualLocation(name, fields[fields.size - 2].trim().toFloat(), fields.last().trim().toFloat())
        }
    }
}
