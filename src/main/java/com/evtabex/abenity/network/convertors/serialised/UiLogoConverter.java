/*
 * Parses the logo settings in two passes: the value is first read as text, and that text is then
 * parsed as a UILogo. Writing reverses this by serializing the UILogo to JSON text and embedding
 * that text as a string value.
 */
package com.evtabex.abenity.network.convertors.serialised;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.evtabex.abenity.models.UILogo;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * The logo settings arrive as a string that holds a JSON object, as UILogoAdapter reads them for
 * the Gson models. JSON null, a value that is not a string, or text that does not parse give null.
 * Written back the same way, as a string.
 */
public class UiLogoConverter implements TypeConverter<UILogo> {

    @Override
    public UILogo parse(JsonParser jsonParser) throws IOException {
        // getValueAsString also gives text for a number or a boolean, which the inner parse does
        // not accept as an object, so the result is null.
        String json = jsonParser.getValueAsString(null);
        if (json == null) {
            return null;
        }
        try {
            return LoganSquare.parse(json, UILogo.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void serialize(UILogo object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        if (fieldName != null) {
            jsonGenerator.writeFieldName(fieldName);
        }
        if (object != null) {
            // The object ends up encoded twice, as a quoted string of JSON inside the outer JSON.
            jsonGenerator.writeString(LoganSquare.serialize(object));
        } else {
            jsonGenerator.writeNull();
        }
    }
}
