/*
 * Reads and writes Meta objects: shortest_distance as a string plus integer relevance and
 * store_items. After the field loop, parse calls additionProcessAfterJsonParse, which turns the
 * raw distance string into the Float that Coupon reads. serialize writes the raw string back
 * rather than the derived Float, so parsing the output derives the distance again from the same
 * text.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Meta$$JsonObjectMapper extends JsonMapper<Meta> {
  @Override
  public Meta parse(JsonParser jsonParser) throws IOException {
    Meta instance = new Meta();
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
    // Runs only after every key is read, since shortest_distance may appear anywhere in the
    // object; the early null return for non-objects skips it.
    instance.additionProcessAfterJsonParse();
    return instance;
  }

  @Override
  public void serialize(Meta object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getOriginalShortestDistance() != null) {
      jsonGenerator.writeStringField("shortest_distance", object.getOriginalShortestDistance());
    }
    // Integers are always written, as 0 when absent from the parsed JSON.
    jsonGenerator.writeNumberField("relevance", object.getRelevance());
    jsonGenerator.writeNumberField("store_items", object.getStoreItems());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public void parseField(Meta instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("shortest_distance".equals(fieldName)) {
      instance.originalShortestDistance = jsonParser.getValueAsString((String) null);
    } else if ("relevance".equals(fieldName)) {
      instance.relevance = jsonParser.getValueAsInt();
    } else if ("store_items".equals(fieldName)) {
      instance.storeItems = jsonParser.getValueAsInt();
    }
  }
}
