/*
 * Maps PopularCoupon, which extends Coupon. It handles only its own directory_id key and passes
 * every other key to the Coupon mapper's parseField. After reading the whole object, parse runs
 * postParseProcessing. serialize writes directory_id first, then lets the Coupon mapper add the
 * inherited fields into the same open object.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class PopularCoupon$$JsonObjectMapper extends JsonMapper<PopularCoupon> {
  /**
   * The Coupon mapper's parseField accepts a PopularCoupon because it is a Coupon, so inherited
   * keys fill this same instance.
   */
  private static final JsonMapper<Coupon> parentObjectMapper = LoganSquare.mapperFor(Coupon.class);

  @Override
  public PopularCoupon parse(JsonParser jsonParser) throws IOException {
    PopularCoupon instance = new PopularCoupon();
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
    instance.postParseProcessing();
    return instance;
  }

  @Override
  public void parseField(PopularCoupon instance, String fieldName, JsonParser jsonParser) throws IOException {

    if ("directory_id".equals(fieldName)) {
      instance.directoryId = jsonParser.getValueAsLong();
    } else {
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(PopularCoupon object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeNumberField("directory_id", object.directoryId);

    // Passing false keeps the Coupon mapper from opening or closing an object, so its fields join
    // the one this method opened.
    parentObjectMapper.serialize(object, jsonGenerator, false);

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
