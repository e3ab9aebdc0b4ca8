/*
 * Maps Provider to and from JSON. It converts date_added with a shared DefaultDateConverter and
 * keeps client_id nullable. parse moves to the object start, routes each key through parseField
 * and returns null for input that is not an object. serialize writes the client id and the strings
 * only when they are set. The int and long fields and the date converter call run on every call.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.evtabex.abenity.network.convertors.date.DefaultDateConverter;

import java.io.IOException;

public final class Provider$$JsonObjectMapper extends JsonMapper<Provider> {
  /**
   * One converter instance serves every parse and serialize call of this mapper.
   */
  protected static final DefaultDateConverter DEFAULT_DATE_CONVERTER = new DefaultDateConverter();

  @Override
  public Provider parse(JsonParser jsonParser) throws IOException {
    Provider instance = new Provider();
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
  public void parseField(Provider instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("client_id".equals(fieldName)) {
      // client_id is a Long, so JSON null stays null and does not become 0 as the primitive fields
      // do. Any other token goes through getValueAsLong, so a non-numeric value still becomes 0.
      instance.clientId = jsonParser.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("date_added".equals(fieldName)) {
      // Converting the date text, including how null is handled, is left to DefaultDateConverter
      // reading the current value token.
      instance.dateAdded = DEFAULT_DATE_CONVERTER.parse(jsonParser);
    } else if ("logo_height".equals(fieldName)) {
      instance.logoHeight = jsonParser.getValueAsInt();
    } else if ("logo_url".equals(fieldName)) {
      instance.logoUrl = jsonParser.getValueAsString(null);
    } else if ("logo_width".equals(fieldName)) {
      instance.logoWidth = jsonParser.getValueAsInt();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("parent_provider_id".equals(fieldName)) {
      // Unlike client_id, these ids are primitives, so a JSON null or a missing key leaves 0.
      instance.parentProviderId = jsonParser.getValueAsLong();
    } else if ("provider_id".equals(fieldName)) {
      instance.providerId = jsonParser.getValueAsLong();
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.getValueAsString(null);
    } else if ("username".equals(fieldName)) {
      instance.username = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Provider object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getClientId() != null) {
      jsonGenerator.writeNumberField("client_id", object.getClientId().longValue());
    }
    // Called even when the date is null. What gets written in that case is up to the converter.
    DEFAULT_DATE_CONVERTER.serialize(object.getDateAdded(), "date_added", true, jsonGenerator);
    jsonGenerator.writeNumberField("logo_height", object.getLogoHeight());
    if (object.getLogoUrl() != null) {
      jsonGenerator.writeStringField("logo_url", object.getLogoUrl());
    }
    jsonGenerator.writeNumberField("logo_width", object.getLogoWidth());
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    jsonGenerator.writeNumberField("parent_provider_id", object.getParentProviderId());
    jsonGenerator.writeNumberField("provider_id", object.getProviderId());
    if (object.getStatus() != null) {
      jsonGenerator.writeStringField("status", object.getStatus());
    }
    if (object.getUsername() != null) {
      jsonGenerator.writeStringField("username", object.getUsername());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
