/*
 * Takes the location batch out of a location-updates intent and sends its first location to the
 * server on an IO coroutine. The user location the server returns is then stored in LocalStorage.
 * Intents with no result or an empty list are only logged.
 */
package com.evtabex.abenity.receiver

import android.content.Intent
import android.util.Log
import com.google.android.gms.location.LocationResult
import com.evtabex.abenity.domain.repository.UserLocationRepository
import com.evtabex.abenity.domain.storage.LocalStorage
import timber.log.Timber
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class LocationUpdatesListener : KoinComponent {
    /**
     * Both dependencies are resolved from Koin on first access, not when the listener is built.
     */
    private val repository: UserLocationRepository by lazy(NONE) { get() }
    private val settings: LocalStorage by lazy(NONE) { get() }

    fun onReceive(intent: Intent) {
        val locationResult = LocationResult.extractResult(intent)
        Timber.d(locationResult?.toString() ?: "NULL RESULT")

        val locationList = locationResult?.locations
        locationList?.also {
            if (it.isNotEmpty()) {
                // Exceptions thrown by the upload or the save end up here and are logged instead
                // of crashing the app.
                val exceptionHandler = CoroutineExceptionHandler { _, exception ->
                    Log.e("LocationUpdatesListener", "updateUserLocationOnServer error:", exception)
                }

                // Each call starts a new unscoped coroutine, so the upload outlives the receiver's
                // onReceive. Only the first location of the batch is sent, converted to Float
                // degrees.
                CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
                    val location = it[0]
                    val userLocation = repository.updateUserLocationOnServer(location.latitude.toFloat(), location.longitude.toFloat())
                    settings.setUserLocation(userLocation)
                }
            }
        }
    }
}
