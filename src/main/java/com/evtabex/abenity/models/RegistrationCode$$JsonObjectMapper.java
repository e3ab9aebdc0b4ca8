/*
 * Converts RegistrationCode to and from JSON with the Jackson streaming API under LoganSquare's
 * JsonMapper contract. parse walks the object's fields and hands each value to parseField, which
 * fills one of four string properties through its setter. serialize writes those same four keys
 * back and leaves out any that are null.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * JSON object mapper for {@link RegistrationCode}.
 */
public final class RegistrationCode$$JsonObjectMapper extends JsonMapper<RegistrationCode> {

  @Override
  public RegistrationCode parse(JsonParser jsonParser) throws IOException {
    RegistrationCode instance = new RegistrationCode();
    // A parser that has not been advanced has no current token, and one step moves it onto the
    // opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object yields null; skipChildren passes over an array so the stream
    // stays aligned for the caller.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value that parseField left unread, such as an object under an unknown
      // key, so the loop's next token is a field name again.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(RegistrationCode instance, java.lang.String fieldName, JsonParser jsonParser) throws IOException {
    // Keys other than these four are ignored; getValueAsString(null) stores null for a JSON null
    // or for a nested object or array.
    if ("error".equals(fieldName)) {
      instance.setError(jsonParser.getValueAsString((String) null));
    } else if ("program_domain".equals(fieldName)) {
      instance.setProgramDomain(jsonParser.getValueAsString((String) null));
    } else if ("registration_api_url".equals(fieldName)) {
      instance.setRegistrationApiUrl(jsonParser.getValueAsString((String) null));
    } else if ("registration_webpage_url".equals(fieldName)) {
      instance.setRegistrationWebPageUrl(jsonParser.getValueAsString((String) null));
    }
  }

  @Override
  public void serialize(RegistrationCode object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, only the fields are written, for a caller that has already opened the enclosing
    // object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.getError() != null) {
      jsonGenerator.writeStringField("error", object.getError());
    }

    if (object.getProgramDomain() != null) {
      jsonGenerator.writeStringField("program_domain", object.getProgramDomain());
    }

    if (object.getRegistrationApiUrl() != null) {
      jsonGenerator.writeStringField("registration_api_url", object.getRegistrationApiUrl());
    }

    if (object.getRegistrationWebPageUrl() != null) {
      jsonGenerator.writeStringField("registration_webpage_url", object.getRegistrationWebPageUrl());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
  }
