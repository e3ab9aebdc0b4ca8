/*
 * Accepts both shapes of the locations value and collects them into one list through a shared
 * OfferLocation mapper. For an array, each element is parsed in turn. For a string, the text is
 * parsed again as a map and only the map's values are kept. serialize writes the field name when
 * one is given, then null or an array.
 */
package com.evtabex.abenity.network.convertors;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.evtabex.abenity.models.OfferLocation;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

/**
 * An offer's locations arrive either as a JSON array of locations or as a string holding a JSON
 * object of locations by key; both give one list (the keys are dropped). A string that does not
 * parse, and any other value, give null. Written back as an array.
 */
public class LocationConverter implements TypeConverter<ArrayList<OfferLocation>> {

    private static final JsonMapper<OfferLocation> locationMapper = LoganSquare.mapperFor(OfferLocation.class);

    @Override
    public ArrayList<OfferLocation> parse(JsonParser jsonParser) throws IOException {
        if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            ArrayList<OfferLocation> locations = new ArrayList<>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                // Each mapper.parse call consumes one element; a non-object element, such as a
                // number, adds null to the list.
                locations.add(locationMapper.parse(jsonParser));
            }
            return locations;
        }
        if (jsonParser.getCurrentToken() == JsonToken.VALUE_STRING) {
            try {
                // The string "{\"7\":{...},\"9\":{...}}" gives two locations with the keys 7 and 9
                // dropped, and any parse error becomes null instead of an exception.
                return new ArrayList<>(LoganSquare.parseMap(jsonParser.getText(), OfferLocation.class).values());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void serialize(ArrayList<OfferLocation> object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        if (fieldName != null) {
            jsonGenerator.writeFieldName(fieldName);
        }
        if (object == null) {
            jsonGenerator.writeNull();
            return;
        }
        jsonGenerator.writeStartArray();
        for (OfferLocation location : object) {
            // Null entries are skipped, so a list that was read with nulls in it writes back
            // shorter.
            if (location != null) {
                locationMapper.serialize(location, jsonGenerator, true);
            }
        }
        jsonGenerator.writeEndArray();
    }
}
