/*
 * Z reads a numeric offset such as +0000 or -0500 from the text itself, so the UTC zone set here
 * matters only for formatting. Locale.ENGLISH lets names like Tue and Dec parse whatever the
 * device language.
 */
package com.evtabex.abenity.network.convertors.date;

import com.bluelinelabs.logansquare.typeconverters.DateTypeConverter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A token expiry such as Tue, 15 Dec 2026 16:33:00 +0000, with English names; the format TokenDateAdapter reads. A value that does not parse gives null.
 */
public class TokenExpirationDateConverter extends DateTypeConverter {

    @Override
    public DateFormat getDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
