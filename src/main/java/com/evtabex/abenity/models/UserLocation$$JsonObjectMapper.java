/*
 * Reads and writes a UserLocation as JSON. parse walks the object and sends each field to
 * parseField. String fields go through getValueAsString, and the four coordinates are stored as
 * boxed Floats so that a JSON null stays null. serialize writes "latitude" and "longitude" through
 * getters that prefer the postal-code coordinates, so the output shows resolved values, not the
 * raw fields.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UserLocation$$JsonObjectMapper extends JsonMapper<UserLocation> {
    @Override
    public UserLocation parse(JsonParser jsonParser) throws IOException {
        UserLocation instance = new UserLocation();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // A non-object value, including a JSON null, is skipped and null is returned.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips any nested value that parseField left unread, so unknown object or array
            // fields are passed over.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(UserLocation instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("country".equals(fieldName)) {
            instance.country = jsonParser.getValueAsString((String) null);
        } else if ("latitude".equals(fieldName)) {
            // An explicit JSON null becomes a null Float instead of being read as a number. Any
            // other token is read with getFloatValue, which Jackson rejects with an exception when
            // the token is not numeric. The setter stores only the raw latitude field.
            instance.setLatitude(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Float.valueOf(jsonParser.getFloatValue()) : null);
        } else if ("longitude".equals(fieldName)) {
            instance.setLongitude(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Float.valueOf(jsonParser.getFloatValue()) : null);
        } else if ("name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString((String) null);
        } else if ("offer_radius".equals(fieldName)) {
            instance.offerRadius = jsonParser.getValueAsString((String) null);
        } else if ("offer_radius_unit".equals(fieldName)) {
            instance.offerUnit = jsonParser.getValueAsString((String) null);
        } else if ("postal_code".equals(fieldName)) {
            instance.postalCode = jsonParser.getValueAsString((String) null);
        } else if ("postal_code_latitude".equals(fieldName)) {
            // The postal-code coordinates are assigned straight to the fields; no setter exists
            // for them.
            instance.postalCodeLatitude = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Float.valueOf(jsonParser.getFloatValue()) : null;
        } else if ("postal_code_longitude".equals(fieldName)) {
            instance.postalCodeLongitude = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Float.valueOf(jsonParser.getFloatValue()) : null;
        }
    }

    @Override
    public void serialize(UserLocation object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.getCountry() != null) {
            jsonGenerator.writeStringField("country", object.getCountry());
        }
        // getLatitude returns postalCodeLatitude when it is set. For example, with latitude 10 and
        // postalCodeLatitude 20, "latitude" is written as 20, and parsing that output back sets
        // the raw latitude to 20.
        if (object.getLatitude() != null) {
            jsonGenerator.writeNumberField("latitude", object.getLatitude().floatValue());
        }
        if (object.getLongitude() != null) {
            jsonGenerator.writeNumberField("longitude", object.getLongitude().floatValue());
        }
        if (object.getName() != null) {
            jsonGenerator.writeStringField("name", object.getName());
        }
        if (object.getOfferRadius() != null) {
            jsonGenerator.writeStringField("offer_radius", object.getOfferRadius());
        }
        if (object.getOfferUnit() != null) {
            jsonGenerator.writeStringField("offer_radius_unit", object.getOfferUnit());
        }
        if (object.getPostalCode() != null) {
            jsonGenerator.writeStringField("postal_code", object.getPostalCode());
        }
        // Here the field is read directly, so only the postal value itself is written, with no
        // fallback.
        if (object.postalCodeLatitude != null) {
            jsonGenerator.writeNumberField("postal_code_latitude", object.postalCodeLatitude.floatValue());
        }
        if (object.postalCodeLongitude != null) {
            jsonGenerator.writeNumberField("postal_code_longitude", object.postalCodeLongitude.floatValue());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
