/*
 * Drives the location flow end to end. With location allowed, a signed-in user opens the main
 * screen, and a first simulated fix must reach the server and come back as the stored location. A
 * second fix after the clock moves must leave the server's location unchanged.
 */
package com.evtabex.abenity.receiver

import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.evtabex.abenity.domain.repository.UserLocationRepository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.testing.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LocationUpdatesTest : AppTest(movesMember = true) {

    /**
     * Asks the server through the repository, not local storage, so the assertion sees what was
     * sent.
     */
    private fun serverLocationName() =
        runBlocking { koin.get<UserLocationRepository>().fetchUserLocation() }.name

    @Test
    fun aDevicePositionReachesTheServerAndASecondWithinFiveMinutesDoesNot() {
        val locationManager = allowDeviceLocation()
        signIn()
        startMain()

        val stored = koin.get<LocalStorage>()
        locationManager.simulateLocation(position(41.14, -104.8202))
        waitUntil("the server's answer") { stored.userLocation?.name?.contains("Cheyenne") == true }

        // The LocationManager keeps to the request's interval; the app's own rule goes by the wall clock.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        locationManager.simulateLocation(position(39.7171, -104.9531))
        idle(1_500)
        // The server name still holding Cheyenne means the second fix was not sent.
        assertTrue(serverLocationName()!!.contains("Cheyenne"))
    }

    private fun position(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
        // Both timestamps are set so that the fix carries the times a platform Location has.
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
}
