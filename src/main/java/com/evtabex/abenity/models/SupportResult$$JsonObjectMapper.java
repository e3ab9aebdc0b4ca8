/*
 * Checks only that the answer is a JSON object. parse walks past every key and returns an empty
 * SupportResult for an object and null for any other value. serialize writes an empty object, or
 * nothing at all when writeStartAndEnd is false.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads no keys: any JSON object gives an instance, anything else gives null.
 */
public final class SupportResult$$JsonObjectMapper extends JsonMapper<SupportResult> {
  @Override
  public SupportResult parse(JsonParser jsonParser) throws IOException {
    SupportResult instance = new SupportResult();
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
      // Skipping each value's children keeps a nested object from ending the loop early at its own
      // END_OBJECT.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void serialize(SupportResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  /**
   * Every key is ignored here; parse's skipChildren then moves past the key's value.
   */
  @Override
  public void parseField(SupportResult instance, String fieldName, JsonParser jsonParser) throws IOException {
  }
}
