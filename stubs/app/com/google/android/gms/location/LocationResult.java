package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for play-services-location's LocationResult: the positions a location update
 * broadcast carries. Here FusedLocationProviderClient registers the app's PendingIntent with the
 * platform's LocationManager, whose broadcast holds one position under KEY_LOCATION_CHANGED.
 */
public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /** The result the broadcast carries, or null when it carries no position. */
    public static LocationResult extractResult(Intent intent) {
        // Reads the platform's single-position extra, so a result never batches several locations
        // as the library's can.
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        return location == null ? null : new LocationResult(Collections.singletonList(location));
    }

    public List<Location> getLocations() {
        return locations;
    }

    @Override
    public String toString() {
        return "LocationResult" + locations;
    }
}
