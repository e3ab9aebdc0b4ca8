package com.evtabex.abenity.data.location

import com.google.android.gms.location.LocationRequest
import com.evtabex.abenity.data.exception.location.LocationPermissionNotGrantedException

/**
 * Interface for managing location updates.
 */
interface LocationUpdater {

    /**
     * Starts location updates when local storage allows it.
     *
     * @throws LocationPermissionNotGrantedException If location permission is not granted.
     */
    @Throws(LocationPermissionNotGrantedException::class)
    fun startLocationUpdates()

    /**
     * Stops location updates.
     */
    fun stopLocationUpdates()

    /**
     * Retrieves the current location request.
     *
     * @return The [LocationRequest] or null if no request has been created yet.
     */
    fun getLocationRequest(): LocationRequest?
}
