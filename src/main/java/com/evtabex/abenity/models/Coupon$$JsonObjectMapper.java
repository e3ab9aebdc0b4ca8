/*
 * Reads and writes Coupon objects whose JSON holds a nested meta object, an offers array and a
 * nested vendor object, each delegated to the mapper that LoganSquare returns for that type. parse
 * walks the top-level keys, then calls postParseProcessing once every key is read, which derives
 * the coupon's shortest distance from meta and offers. serialize writes only these three
 * JSON-backed values; the derived distance and the loaded position are not written.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Coupon$$JsonObjectMapper extends JsonMapper<Coupon> {
  private static final JsonMapper<Meta> META_META_MAPPER = LoganSquare.mapperFor(Meta.class);
  private static final JsonMapper<Offer> OFFERS_OFFERS_MAPPER = LoganSquare.mapperFor(Offer.class);
  private static final JsonMapper<Vendor> VENDOR_VENDOR_MAPPER = LoganSquare.mapperFor(Vendor.class);
  @Override
  public Coupon parse(JsonParser jsonParser) throws IOException {
    Coupon instance = new Coupon();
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
    // Must follow the loop: the distance calculation needs both meta and offers, which can arrive
    // in either order, and Meta's own mapper has already turned its raw distance into a float by
    // then.
    instance.postParseProcessing();
    return instance;
  }

  @Override
  public void serialize(Coupon object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getMeta() != null) {
      jsonGenerator.writeFieldName("meta");
      META_META_MAPPER.serialize(object.getMeta(), jsonGenerator, true);
    }
    List<Offer> listoffers = object.getOffers();
    if (listoffers != null) {
      jsonGenerator.writeFieldName("offers");
      jsonGenerator.writeStartArray();
      for (Offer element : listoffers) {
        if (element != null) {
          OFFERS_OFFERS_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getVendor() != null) {
      jsonGenerator.writeFieldName("vendor");
      VENDOR_VENDOR_MAPPER.serialize(object.getVendor(), jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public void parseField(Coupon instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("meta".equals(fieldName)) {
      // A meta value that is not an object becomes null through the nested mapper's own check.
      instance.meta = META_META_MAPPER.parse(jsonParser);
    } else if ("offers".equals(fieldName)) {
      // Offers are stored through setOffers; a non-array value sets null, and elements that are
      // not objects are kept as null entries.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Offer> list = new ArrayList<Offer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Offer mappedObject = OFFERS_OFFERS_MAPPER.parse(jsonParser);
          list.add(mappedObject);
        }
        instance.setOffers(list);
      } else {
        instance.setOffers(null);
      }
    } else if ("vendor".equals(fieldName)) {
      instance.vendor = VENDOR_VENDOR_MAPPER.parse(jsonParser);
    }
  }
}
