/*
 * Turns a loosely typed flag into a Boolean by reading every scalar as text first. The text is
 * tried as an integer, with Boolean.parseBoolean as the fallback. Writing always produces a real
 * JSON boolean or null.
 */
package com.evtabex.abenity.network.convertors;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * A flag the server sends as 0/1 or true/false, bare or quoted: whole numbers other than 0 are
 * true, other text is true only for "true" in any case. JSON null, an object or an array give null.
 */
public class CustomBooleanConverter implements TypeConverter<Boolean> {

    @Override
    public Boolean parse(JsonParser jsonParser) throws IOException {
        String value = jsonParser.getValueAsString(null);
        if (value == null) {
            return null;
        }
        try {
            // For example, "2" or 2 gives true and "0" gives false, while "1.0" is not an integer,
            // falls through to parseBoolean and gives false.
            return Integer.parseInt(value) != 0;
        } catch (NumberFormatException e) {
            return Boolean.parseBoolean(value);
        }
    }

    @Override
    public void serialize(Boolean object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        if (fieldName != null) {
            jsonGenerator.writeFieldName(fieldName);
        }
        if (object != null) {
            jsonGenerator.writeBoolean(object);
        } else {
            jsonGenerator.writeNull();
        }
    }
}
