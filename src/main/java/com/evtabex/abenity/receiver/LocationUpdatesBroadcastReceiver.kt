/*
 * Passes each location-updates broadcast to one LocationUpdatesListener, which is created on the
 * first delivery.
 */
package com.evtabex.abenity.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LocationUpdatesBroadcastReceiver : BroadcastReceiver() {

    companion object

    private val listener: LocationUpdatesListener by lazy { LocationUpdatesListener() }

    override fun onReceive(context: Context, intent: Intent) {
        listener.onReceive(intent)
    }
}
