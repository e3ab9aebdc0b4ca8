/*
 * Reads and writes the three UILogoImage fields with Jackson's streaming parser. parse moves to
 * the first token if none is current and returns null unless that token starts an object. For each
 * key it steps onto the value, lets parseField store it, and skips any nested content. serialize
 * always writes height and width, and writes url only when it is non-null.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps UILogoImage using the keys "height", "width" and "url". All other keys are skipped.
 */
public final class UILogoImage$$JsonObjectMapper extends JsonMapper<UILogoImage> {
  @Override
  public UILogoImage parse(JsonParser jsonParser) throws IOException {
    UILogoImage instance = new UILogoImage();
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
  public void parseField(UILogoImage instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("height".equals(fieldName)) {
      // getValueAsInt gives 0 for null or for text that is not a number, while a quoted "120"
      // still gives 120.
      instance.height = jsonParser.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString((String) null);
    } else if ("width".equals(fieldName)) {
      instance.width = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(UILogoImage object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Sizes are written even when they are 0, so an image parsed without sizes writes back height
    // 0 and width 0.
    jsonGenerator.writeNumberField("height", object.getHeight());
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    jsonGenerator.writeNumberField("width", object.getWidth());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
