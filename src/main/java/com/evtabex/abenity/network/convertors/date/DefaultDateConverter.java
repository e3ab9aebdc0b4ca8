/*
 * getDateFormat returns a fresh SimpleDateFormat on each call. Setting the zone to UTC means
 * 2024-03-01 parses to 00:00 UTC on that day whatever zone the device is set to.
 */
package com.evtabex.abenity.network.convertors.date;

import com.bluelinelabs.logansquare.typeconverters.DateTypeConverter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A calendar date such as 2024-03-01, read as midnight UTC; the format DefaultServerDateAdapter reads. A value that does not parse gives null.
 */
public class DefaultDateConverter extends DateTypeConverter {

    @Override
    public DateFormat getDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
