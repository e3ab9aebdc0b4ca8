/*
 * Maps a RegistrationPageInfo to and from a JSON object whose only recognised key, clientForm,
 * holds a nested RegistrationForm. parse passes each field of the object to parseField, which
 * reads clientForm through the RegistrationForm mapper and ignores every other key. serialize
 * writes clientForm only when it is non-null, so an empty holder written with start and end
 * becomes {}.
 */
package com.evtabex.abenity.models.registration;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class RegistrationPageInfo$$JsonObjectMapper extends JsonMapper<RegistrationPageInfo> {
    private static final JsonMapper<RegistrationForm> COM_PERKS_ABENITY_MODELS_REGISTRATION_REGISTRATIONFORM__JSONOBJECTMAPPER = LoganSquare.mapperFor(RegistrationForm.class);

    @Override
    public RegistrationPageInfo parse(JsonParser jsonParser) throws IOException {
        RegistrationPageInfo registrationPageInfo = new RegistrationPageInfo();
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A value that is not an object is skipped, and the result is null.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(registrationPageInfo, fieldName, jsonParser);
            // Moves past unread array or object values of ignored keys; after clientForm is
            // parsed, the parser sits on its END_OBJECT and this does nothing.
            jsonParser.skipChildren();
        }
        return registrationPageInfo;
    }

    @Override
    public void parseField(RegistrationPageInfo registrationPageInfo, String fieldName, JsonParser jsonParser) throws IOException {
        if ("clientForm".equals(fieldName)) {
            registrationPageInfo.clientForm = COM_PERKS_ABENITY_MODELS_REGISTRATION_REGISTRATIONFORM__JSONOBJECTMAPPER.parse(jsonParser);
        }
    }

    @Override
    public void serialize(RegistrationPageInfo registrationPageInfo, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // With writeStartAndEnd false, the field is written into an object the caller has already
        // opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (registrationPageInfo.clientForm != null) {
            jsonGenerator.writeFieldName("clientForm");
            COM_PERKS_ABENITY_MODELS_REGISTRATION_REGISTRATIONFORM__JSONOBJECTMAPPER.serialize(registrationPageInfo.clientForm, jsonGenerator, true);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
