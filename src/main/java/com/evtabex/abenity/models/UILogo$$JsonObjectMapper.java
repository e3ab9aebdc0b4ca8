/*
 * Reads and writes a UILogo as a JSON object, holding strings, two int sizes and two nested
 * UILogoImage objects. parse checks that the parser is on an object, then sends each field to
 * parseField. The nested images go through the UILogoImage mapper, and serialize mirrors the same
 * key names.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UILogo$$JsonObjectMapper extends JsonMapper<UILogo> {
    /**
     * This mapper is fetched once from the LoganSquare registry and shared by both image fields,
     * when parsing and when writing.
     */
    private static final JsonMapper<UILogoImage> COM_PERKS_ABENITY_MODELS_UILOGOIMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(UILogoImage.class);

    @Override
    public UILogo parse(JsonParser jsonParser) throws IOException {
        UILogo instance = new UILogo();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // A non-object value is skipped and yields null, so a JSON null for a whole logo gives
            // null.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips any nested value that parseField did not consume, such as an object under an
            // unknown key; for a scalar this does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(UILogo instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("background_image".equals(fieldName)) {
            instance.backgroundImage = jsonParser.getValueAsString((String) null);
        } else if ("logo-fullres".equals(fieldName)) {
            // The nested mapper returns null when the value here is not an object, so
            // "logo-fullres": null leaves the field null.
            instance.logoFullRes = COM_PERKS_ABENITY_MODELS_UILOGOIMAGE__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("logo-fullres-png".equals(fieldName)) {
            instance.logoFullResPng = COM_PERKS_ABENITY_MODELS_UILOGOIMAGE__JSONOBJECTMAPPER.parse(jsonParser);
        } else if ("logo_height".equals(fieldName)) {
            // getValueAsInt gives 0 for JSON null or a value it cannot convert, so a missing or
            // unusable height reads as 0.
            instance.logoHeight = jsonParser.getValueAsInt();
        } else if ("logo_url".equals(fieldName)) {
            instance.logoUrl = jsonParser.getValueAsString((String) null);
        } else if ("logo_width".equals(fieldName)) {
            instance.logoWidth = jsonParser.getValueAsInt();
        }
    }

    @Override
    public void serialize(UILogo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.getBackgroundImage() != null) {
            jsonGenerator.writeStringField("background_image", object.getBackgroundImage());
        }
        if (object.getLogoFullRes() != null) {
            jsonGenerator.writeFieldName("logo-fullres");
            COM_PERKS_ABENITY_MODELS_UILOGOIMAGE__JSONOBJECTMAPPER.serialize(object.getLogoFullRes(), jsonGenerator, true);
        }
        if (object.getLogoFullResPng() != null) {
            jsonGenerator.writeFieldName("logo-fullres-png");
            COM_PERKS_ABENITY_MODELS_UILOGOIMAGE__JSONOBJECTMAPPER.serialize(object.getLogoFullResPng(), jsonGenerator, true);
        }
        // Height and width are primitives, so they are always written, as 0 when the input lacked
        // them; string and image fields are left out when null.
        jsonGenerator.writeNumberField("logo_height", object.getLogoHeight());
        if (object.getLogoUrl() != null) {
            jsonGenerator.writeStringField("logo_url", object.getLogoUrl());
        }
        jsonGenerator.writeNumberField("logo_width", object.getLogoWidth());
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
