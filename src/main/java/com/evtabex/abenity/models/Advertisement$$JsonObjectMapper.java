/*
 * Reads and writes Advertisement objects as flat JSON for LoganSquare, using Jackson's streaming
 * parser and generator. parse expects an object, then loops over its keys and passes each value to
 * parseField, which writes it straight into the model's protected fields. serialize writes the
 * same keys back. Several keys differ from the field names: height, width and url fill the image
 * fields, and tracking_id fills trackingId.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Advertisement$$JsonObjectMapper extends JsonMapper<Advertisement> {
  @Override
  public Advertisement parse(JsonParser jsonParser) throws IOException {
    Advertisement instance = new Advertisement();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as an array or a scalar, is skipped whole and yields
    // null instead of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME token; after the name is read the parser moves onto its
    // value, and skipChildren then jumps over any nested object or array that parseField left
    // unread, so the next pass starts at the next key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void serialize(Advertisement object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAlt() != null) {
      jsonGenerator.writeStringField("alt", object.getAlt());
    }
    if (object.getCaption() != null) {
      jsonGenerator.writeStringField("caption", object.getCaption());
    }
    // Numbers have no null state, so these are always written, as 0 when never set, while null
    // strings are left out.
    jsonGenerator.writeNumberField("duration", object.getDuration());
    jsonGenerator.writeNumberField("height", object.getImageHeight());
    if (object.getImageUrl() != null) {
      jsonGenerator.writeStringField("url", object.getImageUrl());
    }
    jsonGenerator.writeNumberField("width", object.getImageWidth());
    if (object.getLink() != null) {
      jsonGenerator.writeStringField("link", object.getLink());
    }
    if (object.getName() != null) {
      jsonGenerator.writeStringField("name", object.getName());
    }
    if (object.getTarget() != null) {
      jsonGenerator.writeStringField("target", object.getTarget());
    }
    jsonGenerator.writeNumberField("tracking_id", object.getTrackingId());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public void parseField(Advertisement instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown keys fall through and are ignored. getValueAsString returns the null default for
    // JSON null or non-scalar values, and the numeric getters return 0 when the value cannot be
    // converted.
    if ("alt".equals(fieldName)) {
      instance.alt = jsonParser.getValueAsString((String) null);
    } else if ("caption".equals(fieldName)) {
      instance.caption = jsonParser.getValueAsString((String) null);
    } else if ("duration".equals(fieldName)) {
      instance.duration = jsonParser.getValueAsLong();
    } else if ("height".equals(fieldName)) {
      instance.imageHeight = jsonParser.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      instance.imageUrl = jsonParser.getValueAsString((String) null);
    } else if ("width".equals(fieldName)) {
      instance.imageWidth = jsonParser.getValueAsInt();
    } else if ("link".equals(fieldName)) {
      instance.link = jsonParser.getValueAsString((String) null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString((String) null);
    } else if ("target".equals(fieldName)) {
      instance.target = jsonParser.getValueAsString((String) null);
    } else if ("tracking_id".equals(fieldName)) {
      instance.trackingId = jsonParser.getValueAsLong();
    }
  }
}
