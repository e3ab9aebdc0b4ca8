/*
 * Maps Redemption to and from a JSON object holding one boolean, remaining. parse returns null for
 * input that is not an object and skips nested values left unread. serialize writes the flag on
 * every call.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Redemption$$JsonObjectMapper extends JsonMapper<Redemption> {
  @Override
  public Redemption parse(JsonParser jsonParser) throws IOException {
    Redemption instance = new Redemption();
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
  public void parseField(Redemption instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("remaining".equals(fieldName)) {
      // getValueAsBoolean gives false for null or values it cannot convert, so an absent key reads
      // as false.
      instance.remaining = jsonParser.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(Redemption object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeBooleanField("remaining", object.isRemaining());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
