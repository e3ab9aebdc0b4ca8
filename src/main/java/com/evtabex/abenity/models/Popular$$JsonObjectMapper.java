/*
 * Maps Popular to and from JSON and hands the nested "listing" object to the PopularCoupon mapper
 * obtained from LoganSquare. parse reads the keys into the fields, and the listing is parsed in
 * place on the same parser. serialize writes count every time, and writes listing and source only
 * when they are non-null.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Popular$$JsonObjectMapper extends JsonMapper<Popular> {
  /**
   * Looked up once when this class is initialized, then shared by every parse and serialize call.
   */
  private static final JsonMapper<PopularCoupon> POPULAR_COUPON_MAPPER = LoganSquare.mapperFor(PopularCoupon.class);

  @Override
  public Popular parse(JsonParser jsonParser) throws IOException {
    Popular instance = new Popular();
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
  public void parseField(Popular instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("count".equals(fieldName)) {
      instance.count = jsonParser.getValueAsInt();
    } else if ("listing".equals(fieldName)) {
      // The parser is on the listing's value token here, so the nested mapper starts at its
      // START_OBJECT without advancing, and a JSON null makes it return null. It stops on the
      // nested END_OBJECT, so the skipChildren call in parse has nothing left to skip.
      instance.listing = POPULAR_COUPON_MAPPER.parse(jsonParser);
    } else if ("source".equals(fieldName)) {
      instance.source = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Popular object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("count", object.getCount());
    if (object.getListing() != null) {
      jsonGenerator.writeFieldName("listing");
      // Passing true makes the nested mapper open and close its own object after the field name
      // written just above.
      POPULAR_COUPON_MAPPER.serialize(object.getListing(), jsonGenerator, true);
    }
    if (object.getSource() != null) {
      jsonGenerator.writeStringField("source", object.getSource());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
