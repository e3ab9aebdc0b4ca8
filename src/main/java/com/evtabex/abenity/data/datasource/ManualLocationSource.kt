/*
 * Loads two city lists from raw resources bundled with the app and returns them as a pair, app
 * cities first and global cities second. Each resource is read line by line, and each line is
 * parsed by ManualLocation.createFromCsvRow.
 */
package com.evtabex.abenity.data.datasource

import android.text.TextUtils
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.TheApplication
import com.evtabex.abenity.extensions.io.closeQuietly
import com.evtabex.abenity.models.ManualLocation
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

open class ManualLocationSource {

    open suspend fun getManualLocations(): Pair<ArrayList<ManualLocation>, ArrayList<ManualLocation>> {

        val resources = TheApplication.appContext.resources
        val appCities = ArrayList<ManualLocation>()

        val globalCities = ArrayList<ManualLocation>()

        // app_cities fills the first list and output fills the second; swapping these reads would
        // swap the Pair's contents.
        var inShandler = resources.openRawResource(R.raw.app_cities)
        readLocations(appCities, inShandler)

        inShandler = resources.openRawResource(R.raw.output)


        readLocations(globalCities, inShandler)

        return Pair(appCities, globalCities)
    }

    private fun readLocations(locations: ArrayList<ManualLocation>, inputStream: InputStream) {
        val streamReader = InputStreamReader(inputStream)
        val reader = BufferedReader(streamReader)
        var row: String?
        try {
            while (true) {
                row = reader.readLine()
                // Reading stops at end of stream, when readLine gives null, or at the first empty
                // line. Any rows after a blank line are never parsed.
                if (TextUtils.isEmpty(row)) break
                else {
                    locations.add(ManualLocation.createFromCsvRow(row))
                }
            }

        } catch (e: IOException) {
        } finally {
            // Both readers are closed whether reading finished or an IOException stopped it
            // partway. In the second case the rows added so far stay in the list.
            closeQuietly(reader)
            closeQuietly(streamReader)
        }
    }

}
