/*
 * Maps a RegistrationForm to and from a JSON object with the keys client_id and form_json. parse
 * feeds each field to parseField, which sets the matching member and hands the nested form_json
 * object to the FormContent mapper. serialize writes client_id always and form_json only when it
 * is set.
 */
package com.evtabex.abenity.models.registration;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class RegistrationForm$$JsonObjectMapper extends JsonMapper<RegistrationForm> {
    /**
     * Fetched once at class load and shared by every call.
     */
    private static final JsonMapper<FormContent> COM_PERKS_ABENITY_MODELS_REGISTRATION_FORMCONTENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(FormContent.class);

    @Override
    public RegistrationForm parse(JsonParser jsonParser) throws IOException {
        RegistrationForm registrationForm = new RegistrationForm();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any non-object value, such as an array, is skipped whole and gives null, not an empty
        // form.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(registrationForm, fieldName, jsonParser);
            // Skips any array or object value that parseField left unread, so an unknown key such
            // as "extra":[1,2] does not break the loop.
            jsonParser.skipChildren();
        }
        return registrationForm;
    }

    @Override
    public void parseField(RegistrationForm registrationForm, String fieldName, JsonParser jsonParser) throws IOException {
        if ("client_id".equals(fieldName)) {
            // getValueAsInt turns "12" into 12 and gives 0 for values it cannot convert.
            registrationForm.clientId = jsonParser.getValueAsInt();
        } else if ("form_json".equals(fieldName)) {
            registrationForm.form = COM_PERKS_ABENITY_MODELS_REGISTRATION_FORMCONTENT__JSONOBJECTMAPPER.parse(jsonParser);
        }
    }

    @Override
    public void serialize(RegistrationForm registrationForm, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeNumberField("client_id", registrationForm.clientId);
        if (registrationForm.form != null) {
            jsonGenerator.writeFieldName("form_json");
            COM_PERKS_ABENITY_MODELS_REGISTRATION_FORMCONTENT__JSONOBJECTMAPPER.serialize(registrationForm.form, jsonGenerator, true);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
