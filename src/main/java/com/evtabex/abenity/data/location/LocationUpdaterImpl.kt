/*
 * Requests periodic location fixes from the fused location provider and has them delivered as
 * broadcasts to LocationUpdatesBroadcastReceiver through a PendingIntent, so no callback object
 * has to stay alive. startLocationUpdates goes ahead only when a member is logged in, some
 * location permission is granted and local storage says the current location is in use. It always
 * removes the existing registration first, then registers a fresh request. stopLocationUpdates
 * rebuilds an equal PendingIntent, with the same receiver, action and request code, which the
 * provider matches to the registered one. The last request built is kept for getLocationRequest.
 */
package com.evtabex.abenity.data.location

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.evtabex.abenity.TheApplication
import com.evtabex.abenity.data.exception.location.LocationPermissionNotGrantedException
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.receiver.LocationUpdatesBroadcastReceiver

class LocationUpdaterImpl(private val localStorage: LocalStorage) :
    LocationUpdater {

    /**
     * Application context, shared by the permission checks, the fused client and every
     * PendingIntent built here.
     */
    private val appContext = TheApplication.appContext
    /**
     * Created on the first start or stop call, not when the object is built.
     */
    private val fusedClient by lazy { LocationServices.getFusedLocationProviderClient(appContext) }

    /**
     * Set only when updates are actually requested; stopLocationUpdates does not reset it, so it
     * can still hold the previous request after a stop.
     */
    private var locationRequest: LocationRequest? = null

    private var fastestInterval: Long = 5L
    // Five minutes in milliseconds
    private var interval: Long = 60000 * 5L

    /**
     * Any one of the three grants is enough; for example coarse granted with fine and background
     * denied still returns true.
     */
    private fun hasLocationPermission(): Boolean {
        val coarsePermission = ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val bgPermission = ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        val preciseLocationPermission = ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        );
        return (coarsePermission == PackageManager.PERMISSION_GRANTED || bgPermission == PackageManager.PERMISSION_GRANTED || preciseLocationPermission == PackageManager.PERMISSION_GRANTED)
    }


    /**
     * Both intervals are 300000 ms (five minutes); the max wait of 5 × 300000 = 1500000 ms lets
     * the provider batch up to five fixes into one delivery.
     */
    private fun createLocationRequest(): LocationRequest =
        LocationRequest.create()
            .setFastestInterval(interval)
            .setInterval(interval)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setMaxWaitTime(this.interval * 5)


    /**
     * Request code 0 plus FLAG_UPDATE_CURRENT makes every call yield the same PendingIntent, which
     * the removal in stopLocationUpdates relies on.
     */
    private fun createPendingIntent(): PendingIntent {
        val intent = Intent(appContext, LocationUpdatesBroadcastReceiver::class.java).apply {
            action = "com.evtabex.abenity.receiver.PROCESS_UPDATES"
        }
        // From Android 12 a mutability flag is required, and the provider must add location extras
        // to the intent, so it is mutable.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                appContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                appContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    override fun stopLocationUpdates() {
        fusedClient.removeLocationUpdates(createPendingIntent())
    }

    @Throws(LocationPermissionNotGrantedException::class)
    override fun startLocationUpdates() {
        // When no member is logged in this returns quietly before the permission check, so no
        // exception is thrown.
        if (!localStorage.isLoggedIn) return
        if (!hasLocationPermission()) {
            throw LocationPermissionNotGrantedException()
        }
        try {
            // Clearing the old registration first means that when current location is turned off,
            // this call simply leaves updates stopped.
            stopLocationUpdates()
            if (localStorage.isUsingCurrentLocation()) {
                locationRequest = createLocationRequest()
                locationRequest?.let { fusedClient.requestLocationUpdates(it, createPendingIntent()) }
            }

        } catch (unlikely: SecurityException) {
            // The exception is only printed, so callers see a normal return and no updates are
            // registered.
            unlikely.printStackTrace()
        }
    }

    override fun getLocationRequest(): LocationRequest? {
        return locationRequest
    }

}
