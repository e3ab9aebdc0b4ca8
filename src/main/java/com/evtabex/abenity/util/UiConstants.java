package com.evtabex.abenity.util;

import java.util.Locale;

/**
 * Shared UI constants: a fixed US locale, and four gradient colors matched by index to four stop
 * positions.
 */
public class UiConstants {

    public static final Locale locale = Locale.US;

    public static final int gradientColors[] = {0xFF2A8437, 0xFF4E8F52, 0xFF257630, 0xFF216729};
    public static final float gradientStops[] = {0f, 0.5f, 0.51f, 1.0f};

}
