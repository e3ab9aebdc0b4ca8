/*
 * Maps RegisterResult, whose error key is a JSON object of string values and whose success key is
 * a string. parseField reads the error object entry by entry into a HashMap. serialize writes the
 * map back as an object, keeping null values as JSON null.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class RegisterResult$$JsonObjectMapper extends JsonMapper<RegisterResult> {
  @Override
  public RegisterResult parse(JsonParser jsonParser) throws IOException {
    RegisterResult instance = new RegisterResult();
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
  public void parseField(RegisterResult instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("error".equals(fieldName)) {
      // An error value that is not an object, such as null, a string or an array, sets error to
      // null. An array is then passed over by skipChildren in parse.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        // If the error object repeats a key, the later value overwrites the earlier one in this
        // map.
        HashMap<String, String> map = new HashMap<String, String>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          // The current token is the FIELD_NAME here, so getText returns the key.
          String key = jsonParser.getText();
          jsonParser.nextToken();
          // A JSON null is stored as a null map entry, so serialize can write it back as null.
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            map.put(key, (String)null);
          } else {
            map.put(key, jsonParser.getValueAsString(null));
          }
        }
        instance.error = map;
      } else {
        instance.error = null;
      }
    } else if ("success".equals(fieldName)) {
      instance.success = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(RegisterResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    Map<String, String> lError = object.error;
    if (lError != null) {
      jsonGenerator.writeFieldName("error");
      jsonGenerator.writeStartObject();
      // HashMap iteration order is unspecified, so keys may come out in a different order than
      // they were read.
      for (Map.Entry<String, String> entry : lError.entrySet()) {
        jsonGenerator.writeFieldName(entry.getKey().toString());
        if (entry.getValue() != null) {
          jsonGenerator.writeString(entry.getValue());
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }
    if (object.getSuccess() != null) {
      jsonGenerator.writeStringField("success", object.getSuccess());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
