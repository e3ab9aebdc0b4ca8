package com.google.android.gms.location;

import android.location.LocationManager;

/**
 * Stand-in for play-services-location's LocationRequest: how often and how precisely the app
 * wants positions. Only the members the app calls are here; FusedLocationProviderClient hands the
 * values on to the platform's LocationManager, and SettingsClient checks the provider they need.
 */
public final class LocationRequest {

    /** The most precise positions, which take the GPS provider. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    int priority;
    long interval;
    long fastestInterval;
    long maxWaitTime;

    private LocationRequest() {
    }

    /**
     * Every field starts at zero, where the library's create() sets non-zero defaults, and these
     * setters accept any value unchecked.
     */
    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setMaxWaitTime(long millis) {
        maxWaitTime = millis;
        return this;
    }

    /** The LocationManager provider this request needs: GPS for high accuracy, else the network. */
    String provider() {
        return priority == PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }
}
