/*
 * Reads and writes a Vendor as a JSON object. parse moves onto the object and loops over its
 * fields, and parseField maps each key onto a Vendor field. Nested values are delegated: a Media
 * mapper handles "logo" and each entry of the "media" array, a Provider mapper handles "provider",
 * and a DefaultDateConverter handles "date". serialize writes the same keys back, taking the raw
 * name fields instead of the merging getters so that both names are kept apart.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.evtabex.abenity.network.convertors.date.DefaultDateConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Vendor$$JsonObjectMapper extends JsonMapper<Vendor> {
    /**
     * One converter and two registry mappers are created once for the class and reused on every
     * call.
     */
    protected static final DefaultDateConverter COM_PERKS_ABENITY_NETWORK_CONVERTORS_DATE_DEFAULTDATECONVERTER = new DefaultDateConverter();
    private static final JsonMapper<Media> COM_PERKS_ABENITY_MODELS_MEDIA__JSONOBJECTMAPPER = LoganSquare.mapperFor(Media.class);
    private static final JsonMapper<Provider> COM_PERKS_ABENITY_MODELS_PROVIDER__JSONOBJECTMAPPER = LoganSquare.mapperFor(Provider.class);

    @Override
    public Vendor parse(JsonParser jsonParser) throws IOException {
        Vendor instance = new Vendor();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            // A non-object value, including a JSON null, gives null instead of a Vendor.
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips nested content that parseField did not read, such as an object under an
            // unknown key, so the loop resumes at the next field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(Vendor instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("alert_status".equals(fieldName)) {
            // getValueAsInt yields 0 for a JSON null or a value it cannot convert; the other int
            // and long fields follow the same rule.
            instance.alertStatus = jsonParser.getValueAsInt();
        } else if ("alternate_name".equals(fieldName)) {
            // Stored raw; Vendor.getName prefers this value over "v_name" when it is non-empty.
            instance.alterName = jsonParser.getValueAsString((String) null);
        } else if ("v_cont_name".equals(fieldName)) {
            instance.contactName = jsonParser.getValueAsString((String) null);
        } else if ("date".equals(fieldName)) {
            instance.date = COM_PERKS_ABENITY_NETWORK_CONVERTORS_DATE_DEFAULTDATECONVERTER.parse(jsonParser);
        } else if ("v_description".equals(fieldName)) {
            instance.description = jsonParser.getValueAsString((String) null);
        } else if ("facebook".equals(fieldName)) {
            instance.facebook = jsonParser.getValueAsString((String) null);
        } else if ("logo".equals(fieldName)) {
            instance.logo = COM_PERKS_ABENITY_MODELS_MEDIA__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("v_logo_URI".equals(fieldName)) {
            instance.logoUri = jsonParser.getValueAsString((String) null);
        } else if ("media".equals(fieldName)) {
            // Only a JSON array builds a list. The loop advances to each element in turn and
            // parses it as Media until the closing bracket.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<Media> mediaList = new ArrayList<>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // An element that is not an object, such as null, makes the Media mapper
                    // return null, so the list can hold null entries. For example, [ {..}, null ]
                    // gives a list of size two whose second entry is null.
                    mediaList.add(COM_PERKS_ABENITY_MODELS_MEDIA__JSONOBJECTMAPPER.parse(jsonParser));
                }
                instance.media = mediaList;
            } else {
                // Any non-array value, JSON null included, leaves media null instead of an empty
                // list.
                instance.media = null;
            }
        } else if ("v_name".equals(fieldName)) {
            instance.name = jsonParser.getValueAsString((String) null);
        } else if ("popularity".equals(fieldName)) {
            instance.popularity = jsonParser.getValueAsString((String) null);
        } else if ("provided_by_client".equals(fieldName)) {
            instance.providedByClient = jsonParser.getValueAsInt();
        } else if ("provider".equals(fieldName)) {
            instance.provider = COM_PERKS_ABENITY_MODELS_PROVIDER__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("provider_id".equals(fieldName)) {
            // Ids are read as longs, so values beyond the int range are kept.
            instance.providerId = jsonParser.getValueAsLong();
        } else if ("provider_vendor_id".equals(fieldName)) {
            instance.providerVendorId = jsonParser.getValueAsLong();
        } else if ("show_profile".equals(fieldName)) {
            instance.showProfile = jsonParser.getValueAsInt();
        } else if ("show_video".equals(fieldName)) {
            instance.showVideo = jsonParser.getValueAsInt();
        } else if ("status".equals(fieldName)) {
            instance.status = jsonParser.getValueAsString((String) null);
        } else if ("twitter".equals(fieldName)) {
            instance.twitter = jsonParser.getValueAsString((String) null);
        } else if ("URL".equals(fieldName)) {
            instance.url = jsonParser.getValueAsString((String) null);
        } else if ("v_username".equals(fieldName)) {
            instance.userName = jsonParser.getValueAsString((String) null);
        } else if ("vend_id".equals(fieldName)) {
            instance.vendorId = jsonParser.getValueAsLong();
        }
    }

    @Override
    public void serialize(Vendor object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Primitive fields are always written, as 0 when never set; nullable fields are written
        // only when present.
        jsonGenerator.writeNumberField("alert_status", object.getAlertStatus());
        // The raw field is used because getName would fall back to the "v_name" value and write it
        // under "alternate_name".
        if (object.alterName != null) {
            jsonGenerator.writeStringField("alternate_name", object.alterName);
        }
        if (object.getContactName() != null) {
            jsonGenerator.writeStringField("v_cont_name", object.getContactName());
        }
        // The date is always passed to the converter, null or not; whether anything is written for
        // null is up to the converter.
        COM_PERKS_ABENITY_NETWORK_CONVERTORS_DATE_DEFAULTDATECONVERTER.serialize(object.getDate(), "date", true, jsonGenerator);
        if (object.getDescription() != null) {
            jsonGenerator.writeStringField("v_description", object.getDescription());
        }
        if (object.getFacebook() != null) {
            jsonGenerator.writeStringField("facebook", object.getFacebook());
        }
        if (object.getLogo() != null) {
            jsonGenerator.writeFieldName("logo");
            COM_PERKS_ABENITY_MODELS_MEDIA__JSONOBJECTMAPPER.serialize(object.getLogo(), jsonGenerator, true);
        }
        if (object.getLogoUri() != null) {
            jsonGenerator.writeStringField("v_logo_URI", object.getLogoUri());
        }
        List<Media> mediaList = object.getMedia();
        if (mediaList != null) {
            jsonGenerator.writeFieldName("media");
            jsonGenerator.writeStartArray();
            // Null entries are skipped, so a list of three with one null is written as an array of
            // two, and it parses back with size two.
            for (Media media : mediaList) {
                if (media != null) {
                    COM_PERKS_ABENITY_MODELS_MEDIA__JSONOBJECTMAPPER.serialize(media, jsonGenerator, true);
                }
            }
            jsonGenerator.writeEndArray();
        }
        // The raw field, not getName, which returns the alternate name when set.
        if (object.name != null) {
            jsonGenerator.writeStringField("v_name", object.name);
        }
        if (object.getPopularity() != null) {
            jsonGenerator.writeStringField("popularity", object.getPopularity());
        }
        // These flags and ids are primitives, so each one is written unconditionally.
        jsonGenerator.writeNumberField("provided_by_client", object.getProvidedByClient());
        if (object.getProvider() != null) {
            jsonGenerator.writeFieldName("provider");
            COM_PERKS_ABENITY_MODELS_PROVIDER__JSONOBJECTMAPPER.serialize(object.getProvider(), jsonGenerator, true);
        }
        jsonGenerator.writeNumberField("provider_id", object.getProviderId());
        jsonGenerator.writeNumberField("provider_vendor_id", object.getProviderVendorId());
        jsonGenerator.writeNumberField("show_profile", object.getShowProfile());
        jsonGenerator.writeNumberField("show_video", object.getShowVideo());
        if (object.getStatus() != null) {
            jsonGenerator.writeStringField("status", object.getStatus());
        }
        if (object.getTwitter() != null) {
            jsonGenerator.writeStringField("twitter", object.getTwitter());
        }
        if (object.getUrl() != null) {
            jsonGenerator.writeStringField("URL", object.getUrl());
        }
        if (object.getUserName() != null) {
            jsonGenerator.writeStringField("v_username", object.getUserName());
        }
        jsonGenerator.writeNumberField("vend_id", object.getVendorId());
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
