package com.abenity.RichardHarrisLaw;

/**
 * Stands in for the BuildConfig class the Android build generates for the app package; the Maven
 * build generates none.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.abenity.RichardHarrisLaw";

    private BuildConfig() {
    }
}
