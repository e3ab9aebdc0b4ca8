/*
 * Sends each incoming string through the Gson adapter's stripping by wrapping it in a
 * JsonPrimitive, with the type and context arguments passed as null. A null string is passed
 * through untouched.
 */
package com.evtabex.abenity.network.convertors.html;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.evtabex.abenity.data.serialization.adapter.StrippingStringAdapter;
import com.google.gson.JsonPrimitive;

/**
 * A server string with its HTML stripped and trimmed, line breaks kept: the same clean-up
 * StrippingStringAdapter does for the Gson models. Written back as it is.
 */
public class StringByStrippingHtmlConverter extends StringBasedTypeConverter<String> {

    private static final StrippingStringAdapter adapter = new StrippingStringAdapter();

    @Override
    public String getFromString(String string) {
        return string == null ? null : adapter.parseStrippedString(new JsonPrimitive(string), null, null).getValue();
    }

    @Override
    public String convertToString(String object) {
        // The output is not re-encoded, so a value that was stripped stays stripped.
        return object;
    }
}
