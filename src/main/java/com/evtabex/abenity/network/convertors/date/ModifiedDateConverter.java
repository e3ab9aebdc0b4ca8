/*
 * Works like the day-only format but adds a 24-hour clock, so HH reads 16:33:00 as 4:33 pm; the
 * text carries no zone, so UTC is assumed.
 */
package com.evtabex.abenity.network.convertors.date;

import com.bluelinelabs.logansquare.typeconverters.DateTypeConverter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date and time such as 2024-03-01 16:33:00, taken as UTC; the format ModifiedDateAdapter reads. A value that does not parse gives null.
 */
public class ModifiedDateConverter extends DateTypeConverter {

    @Override
    public DateFormat getDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
