/*
 * Reads and writes Category objects, including a recursive children array and a top_offers array
 * of integers. parse walks the object's keys and parseField fills scalars directly; children are
 * parsed element by element through the same Category mapper, so a tree of any depth is read in
 * one call. serialize mirrors this, writing scalar numbers unconditionally, strings and lists only
 * when non-null, and nesting child objects through the same mapper.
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

public final class Category$$JsonObjectMapper extends JsonMapper<Category> {
  /**
   * Mapper for Category itself, so children go through the same parse and serialize logic at every
   * depth.
   */
  private static final JsonMapper<Category> CATEGORY_MAPPER = LoganSquare.mapperFor(Category.class);
  @Override
  public Category parse(JsonParser jsonParser) throws IOException {
    Category instance = new Category();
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
  public void serialize(Category object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("category_id", object.getCategoryId());
    if (object.getCategoryKey() != null) {
      jsonGenerator.writeStringField("category_key", object.getCategoryKey());
    }
    // A null list writes no children key at all, an empty list writes an empty array, and null
    // elements are dropped.
    List<Category> children = object.getChildrens();
    if (children != null) {
      jsonGenerator.writeFieldName("children");
      jsonGenerator.writeStartArray();
      for (Category child : children) {
        if (child != null) {
          CATEGORY_MAPPER.serialize(child, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("exclusive", object.getExclusive());
    if (object.getMainCategory() != null) {
      jsonGenerator.writeStringField("main_cat", object.getMainCategory());
    }
    jsonGenerator.writeNumberField("parent_id", object.getParentId());
    jsonGenerator.writeNumberField("provider_id_restricted", object.getProviderIdRestricted());
    if (object.getSubCat() != null) {
      jsonGenerator.writeStringField("sub_cat", object.getSubCat());
    }
    // Same rule as children: null entries are skipped, so a parsed list [3, null, 9] is written
    // back as [3, 9].
    List<Integer> topOffers = object.getTopOffers();
    if (topOffers != null) {
      jsonGenerator.writeFieldName("top_offers");
      jsonGenerator.writeStartArray();
      for (Integer element : topOffers) {
        if (element != null) {
          jsonGenerator.writeNumber(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  @Override
  public void parseField(Category instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("category_id".equals(fieldName)) {
      instance.categoryId = jsonParser.getValueAsLong();
    } else if ("category_key".equals(fieldName)) {
      instance.categoryKey = jsonParser.getValueAsString((String) null);
    } else if ("children".equals(fieldName)) {
      // A non-array value such as JSON null sets childrens to null. Elements that are not objects
      // parse to null and are still added, so the list can hold null entries.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Category> list = new ArrayList<Category>();
        // The loop ends with the parser on END_ARRAY; the caller's skipChildren does nothing on an
        // end token, so parsing resumes at the next key.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Category mappedObject = CATEGORY_MAPPER.parse(jsonParser);
          list.add(mappedObject);
        }
        instance.childrens = list;
      } else {
        instance.childrens = null;
      }
    } else if ("exclusive".equals(fieldName)) {
      instance.exclusive = jsonParser.getValueAsInt();
    } else if ("main_cat".equals(fieldName)) {
      instance.mainCategory = jsonParser.getValueAsString((String) null);
    } else if ("parent_id".equals(fieldName)) {
      instance.parentId = jsonParser.getValueAsLong();
    } else if ("provider_id_restricted".equals(fieldName)) {
      instance.providerIdRestricted = jsonParser.getValueAsLong();
    } else if ("sub_cat".equals(fieldName)) {
      instance.subCat = jsonParser.getValueAsString((String) null);
    } else if ("top_offers".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> topOfferList = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // JSON null stays a null Integer rather than becoming 0; other values go through
          // getValueAsInt, so the string "7" becomes 7.
          Integer topOffer =jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsInt();
          topOfferList.add(topOffer);
        }
        instance.topOffers = topOfferList;
      } else {
        instance.topOffers = null;
      }
    }
  }
}
