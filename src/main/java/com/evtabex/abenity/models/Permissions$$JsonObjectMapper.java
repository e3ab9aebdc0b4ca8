/*
 * Reads and writes Permissions as a JSON object with three boolean keys whose names are
 * hyphenated. parse moves to the object start, feeds each key to parseField, skips any nested
 * value left unread, and returns null for input that is not an object. serialize writes all three
 * flags every time.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Permissions$$JsonObjectMapper extends JsonMapper<Permissions> {
  @Override
  public Permissions parse(JsonParser jsonParser) throws IOException {
    Permissions instance = new Permissions();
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
  public void parseField(Permissions instance, String fieldName, JsonParser jsonParser) throws IOException {
    // getValueAsBoolean yields false for null or values it cannot convert, so an absent or
    // malformed flag reads the same as false.
    if ("client-admin".equals(fieldName)) {
      instance.clientAdmin = jsonParser.getValueAsBoolean();
    } else if ("member".equals(fieldName)) {
      instance.member = jsonParser.getValueAsBoolean();
    } else if ("vendor-admin".equals(fieldName)) {
      instance.vendorAdmin = jsonParser.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(Permissions object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The flags are primitives, so each is written even when false. A parsed object that lacked a
    // key therefore gains it as false on output.
    jsonGenerator.writeBooleanField("client-admin", object.isClientAdmin());
    jsonGenerator.writeBooleanField("member", object.isMember());
    jsonGenerator.writeBooleanField("vendor-admin", object.isVendorAdmin());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
