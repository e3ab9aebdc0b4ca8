/*
 * Converts AdditionalOfferLocation objects to and from JSON through LoganSquare's JsonMapper
 * contract, using Jackson's streaming parser and generator. parse checks for an object and walks
 * its key/value pairs, handing each to parseField, which sets nothing, so every value is skipped
 * and offerLocations stays null. serialize writes only the surrounding braces, and only when
 * writeStartAndEnd is true.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AdditionalOfferLocation$$JsonObjectMapper extends JsonMapper<AdditionalOfferLocation> {
  @Override
  public AdditionalOfferLocation parse(JsonParser jsonParser) throws IOException {
    AdditionalOfferLocation instance = new AdditionalOfferLocation();
    // A parser that has not been advanced yet has no current token, so step onto the first one
    // before checking for an object.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void serialize(AdditionalOfferLocation object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public void parseField(AdditionalOfferLocation instance, String fieldName, JsonParser jsonParser) throws IOException {
  }
}
