/*
 * Maps RedeemResult to and from a JSON object holding an offer id and two strings for the
 * redemption period and refresh date. parse returns null unless the input is an object, sends each
 * key to parseField, and skips nested values that nothing read. serialize writes offer_id every
 * time and writes the strings only when they are non-null.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class RedeemResult$$JsonObjectMapper extends JsonMapper<RedeemResult> {
  @Override
  public RedeemResult parse(JsonParser jsonParser) throws IOException {
    RedeemResult instance = new RedeemResult();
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
  public void parseField(RedeemResult instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("offer_id".equals(fieldName)) {
      // A missing or null offer_id leaves 0, which cannot be told apart from a real id of 0.
      instance.offerId = jsonParser.getValueAsLong();
    } else if ("redemption_period".equals(fieldName)) {
      instance.redemptionPeriod = jsonParser.getValueAsString(null);
    } else if ("redemption_refresh_date".equals(fieldName)) {
      // The refresh date stays as raw text. No date conversion happens here, unlike Provider's
      // date_added.
      instance.redemptionRefreshDate = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(RedeemResult object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // offerId is a primitive long, so it is written even when the input lacked it, as 0.
    jsonGenerator.writeNumberField("offer_id", object.getOfferId());
    if (object.getRedemptionPeriod() != null) {
      jsonGenerator.writeStringField("redemption_period", object.getRedemptionPeriod());
    }
    if (object.getRedemptionRefreshDate() != null) {
      jsonGenerator.writeStringField("redemption_refresh_date", object.getRedemptionRefreshDate());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
