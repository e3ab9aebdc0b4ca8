package com.google.android.gms.location;

/**
 * Stand-in for play-services-location's LocationSettingsResponse: the answer of a settings check
 * that the device's location settings meet. The app reads nothing from it.
 */
public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
