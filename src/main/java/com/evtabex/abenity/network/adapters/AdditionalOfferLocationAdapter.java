/*
 * Lets an AdditionalOfferLocation field reuse LocationConverter's parsing and writing by wrapping
 * and unwrapping its list. A single shared converter serves every call. serialize passes a null
 * object on as null, so the converter writes JSON null.
 */
package com.evtabex.abenity.network.adapters;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.evtabex.abenity.models.AdditionalOfferLocation;
import com.evtabex.abenity.models.OfferLocation;
import com.evtabex.abenity.network.convertors.LocationConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads AdditionalOfferLocation from the same two forms as an offer's locations (an array, or a
 * string holding an object of locations); a value LocationConverter cannot read gives null.
 */
public class AdditionalOfferLocationAdapter implements TypeConverter<AdditionalOfferLocation> {

    private static final LocationConverter locationConverter = new LocationConverter();

    @Override
    public AdditionalOfferLocation parse(JsonParser jsonParser) throws IOException {
        ArrayList<OfferLocation> locations = locationConverter.parse(jsonParser);
        // An empty array gives an AdditionalOfferLocation with no locations rather than null; null
        // comes only from a value the converter cannot read.
        return locations == null ? null : new AdditionalOfferLocation(locations);
    }

    @Override
    public void serialize(AdditionalOfferLocation object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        locationConverter.serialize(object == null ? null : object.getOfferLocations(), fieldName, writeFieldNameForObject, jsonGenerator);
    }
}
