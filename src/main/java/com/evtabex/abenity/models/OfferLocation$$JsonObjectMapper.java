/*
 * Converts OfferLocation objects to and from JSON through a streaming Jackson parser and
 * generator, following LoganSquare's JsonMapper contract. parse walks one JSON object key by key
 * and hands each value to parseField, which copies the keys it recognizes into the instance's
 * protected fields. Once every key is read, parse calls additionalParsingProcess so the numeric
 * distance is derived from the raw text. serialize writes the same keys back from the getters. It
 * skips null strings and writes the numeric fields on every call. The mapper keeps no fields, so
 * one instance can be reused across calls.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class OfferLocation$$JsonObjectMapper extends JsonMapper<OfferLocation> {
  @Override
  public OfferLocation parse(JsonParser jsonParser) throws IOException {
    // The instance is created before the token check, so input that is not an object discards it
    // and returns null.
    OfferLocation instance = new OfferLocation();
    // A fresh parser has no current token yet. Advancing once lets this method accept either a new
    // parser or one already sitting on the object's start, as when a parent mapper calls it.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object start, such as a JSON null or an array, yields null.
    // skipChildren moves past an array so the caller's parser stays aligned, and it does nothing
    // for scalars.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass begins on a FIELD_NAME token: read the name, advance to its value, then let
    // parseField consume it.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // parseField leaves the value of an unknown key untouched. If that value is an object or
      // array, skipChildren jumps to its end so the next nextToken lands on the following key and
      // not inside the nested value.
      jsonParser.skipChildren();
    }
    // This runs only after the loop because the "distance" key may appear anywhere in the object.
    // Without this call, distance stays null.
    instance.additionalParsingProcess();
    return instance;
  }

  @Override
  public void parseField(OfferLocation instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("address".equals(fieldName)) {
      instance.address = jsonParser.getValueAsString(null);
    } else if ("arcgis_score".equals(fieldName)) {
      instance.arcgisScore = jsonParser.getValueAsString(null);
    } else if ("city".equals(fieldName)) {
      instance.city = jsonParser.getValueAsString(null);
    } else if ("coordinate_accuracy".equals(fieldName)) {
      instance.coordinateAccuracy = jsonParser.getValueAsString(null);
    } else if ("country".equals(fieldName)) {
      instance.country = jsonParser.getValueAsString(null);
    } else if ("directions".equals(fieldName)) {
      instance.directions = jsonParser.getValueAsString(null);
    } else if ("fax".equals(fieldName)) {
      instance.fax = jsonParser.getValueAsString(null);
    } else if ("latitude".equals(fieldName)) {
      instance.latitude = jsonParser.getValueAsDouble();
    } else if ("location_id".equals(fieldName)) {
      instance.locationId = jsonParser.getValueAsLong();
    } else if ("longitude".equals(fieldName)) {
      instance.longitude = jsonParser.getValueAsDouble();
    } else if ("map".equals(fieldName)) {
      instance.map = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("distance".equals(fieldName)) {
      // The JSON key "distance" fills the raw string field, not the Float distance field, which is
      // computed from it after parsing.
      instance.originalDistance = jsonParser.getValueAsString(null);
    } else if ("phone".equals(fieldName)) {
      instance.phone = jsonParser.getValueAsString(null);
    } else if ("provider_location_id".equals(fieldName)) {
      instance.providerLocationId = jsonParser.getValueAsLong();
    } else if ("state".equals(fieldName)) {
      instance.state = jsonParser.getValueAsString(null);
    } else if ("vendor_id".equals(fieldName)) {
      instance.vendorId = jsonParser.getValueAsLong();
    } else if ("vendor_location_id".equals(fieldName)) {
      instance.vendorLocationId = jsonParser.getValueAsLong();
    } else if ("zip".equals(fieldName)) {
      instance.zip = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(OfferLocation object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAddress() != null) {
      jsonGenerator.writeStringField("address", object.getAddress());
    }
    if (object.getArcgisScore() != null) {
      jsonGenerator.writeStringField("arcgis_score", object.getArcgisScore());
    }
    if (object.getCity() != null) {
      jsonGenerator.writeStringField("city", object.getCity());
    }
    if (object.getCoordinateAccuracy() != null) {
      jsonGenerator.writeStringField("coordinate_accuracy", object.getCoordinateAccuracy());
    }
    if (object.getCountry() != null) {
      jsonGenerator.writeStringField("country", object.getCountry());
    }
    if (object.getDirections() != null) {
      jsonGenerator.writeStringField("directions", object.getDirections());
    }
    if (object.getFax() != null) {
      jsonGenerator.writeStringField("fax", object.getFax());
    }
    // The numeric fields are primitives and cannot be null, so they are always written, including
    // zeros for keys that were absent from the parsed input.
    jsonGenerator.writeNumberField("latitude", object.getLatitude());
    jsonGenerator.writeNumberField("location_id", object.getLocationId());
    jsonGenerator.writeNumberField("longitude", object.getLongitude());
    if (object.getMap() != null) {
      jsonGenerator.writeStringField("map", object.getMap());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    // The raw string goes out under "distance" and the parsed Float is not written, so after a
    // round trip the next parse derives it again.
    if (object.getOriginalDistance() != null) {
      jsonGenerator.writeStringField("distance", object.getOriginalDistance());
    }
    if (object.getPhone() != null) {
      jsonGenerator.writeStringField("phone", object.getPhone());
    }
    jsonGenerator.writeNumberField("provider_location_id", object.getProviderLocationId());
    if (object.getState() != null) {
      jsonGenerator.writeStringField("state", object.getState());
    }
    jsonGenerator.writeNumberField("vendor_id", object.getVendorId());
    jsonGenerator.writeNumberField("vendor_location_id", object.getVendorLocationId());
    if (object.getZip() != null) {
      jsonGenerator.writeStringField("zip", object.getZip());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
