/*
 * Reads both shapes into a List<String>: an array is walked token by token, and a string is parsed
 * a second time as JSON. serialize writes the field name when one is given, then null or an array
 * of the values.
 */
package com.evtabex.abenity.network.convertors.serialised;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings sent as a JSON array, or serialised into a string that holds one. Anything
 * else, or a string that does not parse, gives null. Written back as an array.
 */
public class StringArrayConverter implements TypeConverter<List<String>> {

    @Override
    public List<String> parse(JsonParser jsonParser) throws IOException {
        if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            List<String> list = new ArrayList<>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                // Elements are read as text, so [1, true, null] gives "1", "true" and null.
                list.add(jsonParser.getValueAsString(null));
            }
            return list;
        }
        if (jsonParser.getCurrentToken() == JsonToken.VALUE_STRING) {
            try {
                // The string "[\"a\",\"b\"]" gives [a, b]; text that is not an array makes
                // parseList throw, and the result is null.
                return LoganSquare.parseList(jsonParser.getText(), String.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void serialize(List<String> object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        if (fieldName != null) {
            jsonGenerator.writeFieldName(fieldName);
        }
        if (object == null) {
            jsonGenerator.writeNull();
            return;
        }
        jsonGenerator.writeStartArray();
        for (String value : object) {
            // A null element is written as JSON null by the generator.
            jsonGenerator.writeString(value);
        }
        jsonGenerator.writeEndArray();
    }
}
