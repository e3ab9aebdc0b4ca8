package com.evtabex.abenity.receiver

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.evtabex.abenity.domain.repository.UserLocationRepository
import com.evtabex.abenity.domain.storage.SearchFilterState
import com.evtabex.abenity.testing.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LocationUpdatesTest : AppTest() {

    /** Puts the member back at the seeded position for the tests that follow in this JVM. */
    @After
    fun restoreMemberLocation() {
        runBlocking { koin.get<UserLocationRepository>().updateUserLocationOnServer(39.7392f, -104.9903f, true) }
    }

    private fun serverLocationName() =
        runBlocking { koin.get<UserLocationRepository>().fetchUserLocation() }.name

    @Test
    fun aDevicePositionReachesTheServerAndASecondWithinFiveMinutesDoesNot() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        signIn()
        startMain()

        val stored = koin.get<SearchFilterState>()
        locationManager.simulateLocation(position(41.14, -104.8202))
        waitUntil("the server's answer") { stored.userLocation?.name?.contains("Cheyenne") == true }

        // The LocationManager keeps to the request's interval; the app's own rule goes by the wall clock.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        locationManager.simulateLocation(position(39.7171, -104.9531))
        idle(1_500)
        assertTrue(serverLocationName()!!.contains("Cheyenne"))
    }

    private fun position(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }
}
