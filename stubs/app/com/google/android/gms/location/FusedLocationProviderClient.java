package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for play-services-location's FusedLocationProviderClient, which works only through the
 * Google Play services app. Only what the app calls is here: its PendingIntent is registered with
 * the platform's LocationManager for the provider the request needs, and the LocationManager
 * broadcasts each position to it (read back by LocationResult.extractResult). Without the
 * location permission the LocationManager throws SecurityException, as the app expects.
 */
public class FusedLocationProviderClient {

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Unlike the library, which fuses sources, this picks one platform provider by priority.
     * Before Android 12 only fastestInterval reaches it, as the minimum time. The returned Task is
     * already complete.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            android.location.LocationRequest platformRequest =
                    new android.location.LocationRequest.Builder(request.interval)
                            .setMinUpdateIntervalMillis(request.fastestInterval)
                            .setMaxUpdateDelayMillis(request.maxWaitTime)
                            .setQuality(request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                                    ? android.location.LocationRequest.QUALITY_HIGH_ACCURACY
                                    : android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY)
                            .build();
            locationManager.requestLocationUpdates(request.provider(), platformRequest, intent);
        } else {
            locationManager.requestLocationUpdates(request.provider(), request.fastestInterval, 0f, intent);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent intent) {
        locationManager.removeUpdates(intent);
        return Tasks.forResult(null);
    }
}
