/*
 * Converts Offer objects to and from JSON with a streaming Jackson parser and generator, as a
 * LoganSquare mapper. parse walks the top-level object key by key and hands each value to
 * parseField. After every key has been read, it calls initParentId on the finished Offer, so the
 * parent category is derived from category_id only once that value is known. Dates, flags, HTML
 * text and locations go through shared static converter instances, and array items go to mappers
 * obtained from LoganSquare. serialize writes the same keys back, skipping null strings and null
 * collections but always writing numbers and the favorite flag.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.evtabex.abenity.network.convertors.date.DefaultDateConverter;
import com.evtabex.abenity.network.convertors.date.ModifiedDateConverter;
import com.evtabex.abenity.network.convertors.html.StringByStrippingHtmlConverter;
import com.evtabex.abenity.network.convertors.CustomBooleanConverter;
import com.evtabex.abenity.network.convertors.LocationConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Offer$$JsonObjectMapper extends JsonMapper<Offer> {
    /**
     * One instance of each converter is created when the class loads and is shared by every parse
     * and serialize call, so a field reads and writes through the same converter object each time.
     */
    protected static final DefaultDateConverter defaultDateConverter = new DefaultDateConverter();
    protected static final CustomBooleanConverter customBooleanConverter = new CustomBooleanConverter();
    protected static final StringByStrippingHtmlConverter stringByStrippingHtmlConverter = new StringByStrippingHtmlConverter();
    protected static final ModifiedDateConverter modifiedDateConverter = new ModifiedDateConverter();
    protected static final LocationConverter locationConverter = new LocationConverter();


    /**
     * Both mappers are looked up once through LoganSquare. Redemption items go through
     * redemptionMapper, and the untyped array items of clients, gift_ideas, holidays, rating and
     * store_items go through objectMapper.
     */
    private static final JsonMapper<Redemption> redemptionMapper = LoganSquare.mapperFor(Redemption.class);
    private static final JsonMapper<Object> objectMapper = LoganSquare.mapperFor(Object.class);

    @Override
    public Offer parse(JsonParser jsonParser) throws IOException {
        Offer instance = new Offer();
        // A fresh parser has no current token yet, so it is advanced to the first one. A parser
        // that is already positioned, for example by an outer mapper reaching a nested offer, is
        // left where it is.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any value other than an object yields null instead of an Offer. skipChildren moves past
        // a whole array if one was found, so the caller's parser ends after the value; for input
        // [1,2] the method returns null with the parser on the closing bracket.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        // Each pass starts on a FIELD_NAME token: the name is read, then the parser steps onto the
        // value, so parseField always sees the value token as current.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // parseField leaves the parser on the last token it consumed. For an unrecognised key
            // whose value is an object or array, skipChildren jumps over the whole nested value so
            // the next nextToken lands on the following key; for scalars, and for arrays already
            // read to END_ARRAY, it does nothing.
            jsonParser.skipChildren();
        }

        // Resolve the parent category once categoryId has been read
        instance.initParentId();

        return instance;
    }

    /**
     * Dispatches on the exact, case-sensitive key, so spellings such as "promo_URL" and "vend_id"
     * must match the JSON. Unlisted keys are ignored and their value is left for parse to skip.
     * parse calls this once per key, with the parser on the value token.
     */
    @Override
    public void parseField(Offer instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("card_presentation".equals(fieldName)) {
            instance.cardPresentation = jsonParser.getValueAsString((String) null);
        } else if ("category_id".equals(fieldName)) {
            // getValueAsLong gives 0 for JSON null or a value it cannot read as a number, so a
            // null category_id leaves categoryId at 0, the same as when the key is absent.
            instance.categoryId = jsonParser.getValueAsLong();
        } else if ("clients".equals(fieldName)) {
            // The array is read item by item until END_ARRAY. Any non-array value, JSON null
            // included, sets the list to null rather than to an empty list: "clients": [] gives an
            // empty list, while "clients": null gives null. gift_ideas, holidays, rating,
            // store_items and redemptions follow the same pattern.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Object> clients = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    clients.add(objectMapper.parse(jsonParser));
                }
                instance.clients = clients;
            } else {
                instance.clients = null;
            }
        } else if ("coupon_code".equals(fieldName)) {
            instance.couponCode = jsonParser.getValueAsString((String) null);
        } else if ("coupon_code_label".equals(fieldName)) {
            instance.couponCodeLabel = jsonParser.getValueAsString((String) null);
        } else if ("date".equals(fieldName)) {
            // date, exp_date and start_date share defaultDateConverter, while last_modified goes
            // through modifiedDateConverter.
            instance.date = defaultDateConverter.parse(jsonParser);
        } else if ("deal".equals(fieldName)) {
            // deal, mobile_coupon and printable_coupon are read through customBooleanConverter
            // into nullable Boolean fields.
            instance.deal = customBooleanConverter.parse(jsonParser);
        } else if ("description".equals(fieldName)) {
            // description, disclaimer and offer_title are read through
            // stringByStrippingHtmlConverter rather than taken as raw text.
            instance.description = stringByStrippingHtmlConverter.parse(jsonParser);
        } else if ("disclaimer".equals(fieldName)) {
            instance.disclaimer = stringByStrippingHtmlConverter.parse(jsonParser);
        } else if ("display_range".equals(fieldName)) {
            instance.displayRange = jsonParser.getValueAsString((String) null);
        } else if ("exp_date".equals(fieldName)) {
            instance.expDate = defaultDateConverter.parse(jsonParser);
        } else if ("favorite_status".equals(fieldName)) {
            // The flag is set through the setter. getValueAsBoolean gives false for null or for a
            // value it cannot convert, so a key that is present but null clears the flag.
            instance.setFavoriteStatus(jsonParser.getValueAsBoolean());
        } else if ("gift_ideas".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Object> giftIdeas = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    giftIdeas.add(objectMapper.parse(jsonParser));
                }
                instance.giftIdeas = giftIdeas;
            } else {
                instance.giftIdeas = null;
            }
        } else if ("holidays".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Object> holidays = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    holidays.add(objectMapper.parse(jsonParser));
                }
                instance.holidays = holidays;
            } else {
                instance.holidays = null;
            }
        } else if ("last_modified".equals(fieldName)) {
            instance.lastModified = modifiedDateConverter.parse(jsonParser);
        } else if ("locations".equals(fieldName)) {
            // The converter yields the list of OfferLocation stored in locations; serialize hands
            // that list back to the same converter.
            instance.locations = locationConverter.parse(jsonParser);
        } else if ("mobile_coupon".equals(fieldName)) {
            instance.mobileCoupon = customBooleanConverter.parse(jsonParser);
        } else if ("more_locations".equals(fieldName)) {
            // getValueAsInt gives 0 for null or unreadable values; total_locations is read the
            // same way.
            instance.moreLocations = jsonParser.getValueAsInt();
        } else if ("offer_alt_vendor".equals(fieldName)) {
            instance.offerAltVendor = jsonParser.getValueAsString((String) null);
        } else if ("offer_id".equals(fieldName)) {
            instance.offerId = jsonParser.getValueAsLong();
        } else if ("offer_title".equals(fieldName)) {
            instance.offerTitle = stringByStrippingHtmlConverter.parse(jsonParser);
        } else if ("phone_instruction".equals(fieldName)) {
            instance.phoneInstruction = jsonParser.getValueAsString((String) null);
        } else if ("phone_number".equals(fieldName)) {
            instance.phoneNumber = jsonParser.getValueAsString((String) null);
        } else if ("printable_coupon".equals(fieldName)) {
            instance.printableCoupon = customBooleanConverter.parse(jsonParser);
        } else if ("promo_URL".equals(fieldName)) {
            instance.promoURL = jsonParser.getValueAsString((String) null);
        } else if ("provider_id".equals(fieldName)) {
            instance.providerId = jsonParser.getValueAsLong();
        } else if ("provider_offer_id".equals(fieldName)) {
            instance.providerOfferId = jsonParser.getValueAsLong();
        } else if ("rating".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Object> rating = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    rating.add(objectMapper.parse(jsonParser));
                }
                instance.rating = rating;
            } else {
                instance.rating = null;
            }
        } else if ("rebate_URL".equals(fieldName)) {
            instance.rebateURL = jsonParser.getValueAsString((String) null);
        } else if ("redemption_limit".equals(fieldName)) {
            instance.redemptionLimit = jsonParser.getValueAsString((String) null);
        } else if ("redemption_URL".equals(fieldName)) {
            instance.redemptionURL = jsonParser.getValueAsString((String) null);
        } else if ("redemptions".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Redemption> redemptions = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Each item is parsed by redemptionMapper starting on the item's own
                    // START_OBJECT token.
                    redemptions.add(redemptionMapper.parse(jsonParser));
                }
                instance.redemptions = redemptions;
            } else {
                instance.redemptions = null;
            }
        } else if ("region".equals(fieldName)) {
            instance.region = jsonParser.getValueAsString((String) null);
        } else if ("start_date".equals(fieldName)) {
            instance.startDate = defaultDateConverter.parse(jsonParser);
        } else if ("status".equals(fieldName)) {
            instance.status = jsonParser.getValueAsString((String) null);
        } else if ("store_instruction".equals(fieldName)) {
            instance.storeInstruction = jsonParser.getValueAsString((String) null);
        } else if ("store_items".equals(fieldName)) {
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Object> storeItems = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    storeItems.add(objectMapper.parse(jsonParser));
                }
                instance.storeItems = storeItems;
            } else {
                instance.storeItems = null;
            }
        } else if ("tags".equals(fieldName)) {
            // Only a JSON object is read as tags; any other value, null included, sets tags to
            // null. Inside the loop, the current token is the key, so getText returns it before
            // the parser steps to the value. JSON null becomes an entry with a null value, so the
            // key stays present. Other scalars become text through getValueAsString, so 5 becomes
            // "5". For a repeated key, HashMap.put keeps the later value.
            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                HashMap<String, String> hashMap = new HashMap<>();
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    String key = jsonParser.getText();
                    jsonParser.nextToken();

                    if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                        hashMap.put(key, null);
                    } else {
                        String value = jsonParser.getValueAsString((String) null);
                        hashMap.put(key, value);
                    }
                }
                instance.tags = hashMap;
            } else {
                instance.tags = null;
            }
        } else if ("total_locations".equals(fieldName)) {
            instance.totalLocations = jsonParser.getValueAsInt();
        } else if ("universal".equals(fieldName)) {
            instance.universal = jsonParser.getValueAsString((String) null);
        } else if ("valpak_coupon_id".equals(fieldName)) {
            instance.valpakCouponId = jsonParser.getValueAsLong();
        } else if ("vend_id".equals(fieldName)) {
            // The JSON key vend_id fills vendorId, and serialize writes it back under the same
            // key.
            instance.vendorId = jsonParser.getValueAsLong();
        }
    }

    /**
     * With writeStartAndEnd false, only the fields are written, into an object the caller has
     * already opened. Keys come out in a fixed order. parentCategoryId is not written; it is
     * derived again by initParentId when the JSON is parsed.
     */
    @Override
    public void serialize(Offer instance, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }

        if (instance.getCardPresentation() != null) {
            jsonGenerator.writeStringField("card_presentation", instance.getCardPresentation());
        }

        // category_id is always written, as 0 when never set, because a long has no null state.
        jsonGenerator.writeNumberField("category_id", instance.getCategoryId());

        ArrayList<Object> clients = instance.getClients();
        if (clients != null) {
            jsonGenerator.writeFieldName("clients");
            jsonGenerator.writeStartArray();

            // Null items are skipped, so a list [a, null, b] is written with two items and parses
            // back as a list of size 2.
            for (Object element : clients) {
                if (element != null) {
                    objectMapper.serialize(element, jsonGenerator, false);
                }
            }

            jsonGenerator.writeEndArray();
        }

        if (instance.getCouponCode() != null) {
            jsonGenerator.writeStringField("coupon_code", instance.getCouponCode());
        }

        if (instance.getCouponCodeLabel() != null) {
            jsonGenerator.writeStringField("coupon_code_label", instance.getCouponCodeLabel());
        }

        // Converter-backed fields pass the key name to the converter, which writes the key and
        // value itself; what appears for a null value depends on that converter.
        defaultDateConverter.serialize(instance.getDate(), "date", true, jsonGenerator);

        customBooleanConverter.serialize(instance.getDeal(), "deal", true, jsonGenerator);

        stringByStrippingHtmlConverter.serialize(instance.getDescription(), "description", true, jsonGenerator);

        stringByStrippingHtmlConverter.serialize(instance.getDisclaimer(), "disclaimer", true, jsonGenerator);

        if (instance.getDisplayRange() != null) {
            jsonGenerator.writeStringField("display_range", instance.getDisplayRange());
        }

        defaultDateConverter.serialize(instance.getExpDate(), "exp_date", true, jsonGenerator);

        // favorite_status is always written, as false by default.
        jsonGenerator.writeBooleanField("favorite_status", instance.isFavoriteStatus());

        ArrayList<Object> giftIdeas = instance.getGiftIdeas();
        if (giftIdeas != null) {
            jsonGenerator.writeFieldName("gift_ideas");
            jsonGenerator.writeStartArray();

            for (Object element : giftIdeas) {
                if (element != null) {
                    objectMapper.serialize(element, jsonGenerator, false);
                }
            }

            jsonGenerator.writeEndArray();
        }

        ArrayList<Object> holidays = instance.getHolidays();
        if (holidays != null) {
            jsonGenerator.writeFieldName("holidays");
            jsonGenerator.writeStartArray();

            for (Object element : holidays) {
                if (element != null) {
                    objectMapper.serialize(element, jsonGenerator, false);
                }
            }

            jsonGenerator.writeEndArray();
        }

        modifiedDateConverter.serialize(instance.getLastModified(), "last_modified", true, jsonGenerator);

        locationConverter.serialize(instance.getLocations(), "locations", true, jsonGenerator);

        customBooleanConverter.serialize(instance.getMobileCoupon(), "mobile_coupon", true, jsonGenerator);

        // more_locations is always written, as 0 when never set.
        jsonGenerator.writeNumberField("more_locations", instance.getMoreLocations());

        if (instance.getOfferAltVendor() != null) {
            jsonGenerator.writeStringField("offer_alt_vendor", instance.getOfferAltVendor());
        }

        jsonGenerator.writeNumberField("offer_id", instance.getOfferId());

        stringByStrippingHtmlConverter.serialize(instance.getOfferTitle(), "offer_title", true, jsonGenerator);

        if (instance.getPhoneInstruction() != null) {
            jsonGenerator.writeStringField("phone_instruction", instance.getPhoneInstruction());
        }

        if (instance.getPhoneNumber() != null) {
            jsonGenerator.writeStringField("phone_number", instance.getPhoneNumber());
        }

        customBooleanConverter.serialize(instance.getPrintableCoupon(), "printable_coupon", true, jsonGenerator);

        if (instance.getPromoURL() != null) {
            jsonGenerator.writeStringField("promo_URL", instance.getPromoURL());
        }

        jsonGenerator.writeNumberField("provider_id", instance.getProviderId());

        jsonGenerator.writeNumberField("provider_offer_id", instance.getProviderOfferId());

        ArrayList<Object> rating = instance.getRating();
        if (rating != null) {
            jsonGenerator.writeFieldName("rating");
            jsonGenerator.writeStartArray();

            for (Object element : rating) {
                if (element != null) {
                    objectMapper.serialize(element, jsonGenerator, false);
                }
            }

            jsonGenerator.writeEndArray();
        }

        if (instance.getRebateURL() != null) {
            jsonGenerator.writeStringField("rebate_URL", instance.getRebateURL());
        }

        if (instance.getRedemptionLimit() != null) {
            jsonGenerator.writeStringField("redemption_limit", instance.getRedemptionLimit());
        }

        if (instance.getRedemptionURL() != null) {
            jsonGenerator.writeStringField("redemption_URL", instance.getRedemptionURL());
        }

        ArrayList<Redemption> redemptions = instance.getRedemptions();
        if (redemptions != null) {
            jsonGenerator.writeFieldName("redemptions");
            jsonGenerator.writeStartArray();

            // Each non-null Redemption is written with its own enclosing braces (true), which
            // matches redemptionMapper.parse expecting a START_OBJECT per item.
            for (Redemption element : redemptions) {
                if (element != null) {
                    redemptionMapper.serialize(element, jsonGenerator, true);
                }
            }

            jsonGenerator.writeEndArray();
        }

        if (instance.getRegion() != null) {
            jsonGenerator.writeStringField("region", instance.getRegion());
        }

        defaultDateConverter.serialize(instance.getStartDate(), "start_date", true, jsonGenerator);

        if (instance.getStatus() != null) {
            jsonGenerator.writeStringField("status", instance.getStatus());
        }

        if (instance.getStoreInstruction() != null) {
            jsonGenerator.writeStringField("store_instruction", instance.getStoreInstruction());
        }

        ArrayList<Object> storeItems = instance.getStoreItems();
        if (storeItems != null) {
            jsonGenerator.writeFieldName("store_items");
            jsonGenerator.writeStartArray();

            for (Object element : storeItems) {
                if (element != null) {
                    objectMapper.serialize(element, jsonGenerator, false);
                }
            }

            jsonGenerator.writeEndArray();
        }

        // Tags are written as a nested object in the map's iteration order; for a HashMap built by
        // parse, that is not the order the keys had in the JSON.
        Map<String, String> map = instance.getTags();
        if (map != null) {
            jsonGenerator.writeFieldName("tags");
            jsonGenerator.writeStartObject();

            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonGenerator.writeFieldName(entry.getKey().toString());
                // A null tag value is written as JSON null, which parse keeps as a null entry.
                if (entry.getValue() != null) {
                    jsonGenerator.writeString(entry.getValue());
                } else {
                    jsonGenerator.writeNull();
                }
            }

            jsonGenerator.writeEndObject();
        }

        // total_locations, valpak_coupon_id and vend_id are always written, as 0 when unset.
        jsonGenerator.writeNumberField("total_locations", instance.getTotalLocations());

        if (instance.getUniversal() != null) {
            jsonGenerator.writeStringField("universal", instance.getUniversal());
        }

        jsonGenerator.writeNumberField("valpak_coupon_id", instance.getValpakCouponId());

        jsonGenerator.writeNumberField("vend_id", instance.getVendorId());

        // The closing brace is written only if the opening brace was written above, so the two
        // flags stay paired.
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
