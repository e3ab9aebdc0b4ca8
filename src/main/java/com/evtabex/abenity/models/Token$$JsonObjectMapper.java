/*
 * Reads and writes a Token as a JSON object with the keys "domain", "token" and
 * "token_expiration". parse moves the parser onto an object, then loops over its fields and hands
 * each one to parseField, which fills the matching Token field. serialize writes those fields back
 * out. The expiration date is read and written by one shared TokenExpirationDateConverter
 * instance, not by the parser or generator directly.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.evtabex.abenity.network.convertors.date.TokenExpirationDateConverter;

import java.io.IOException;

public final class Token$$JsonObjectMapper extends JsonMapper<Token> {
    protected static final TokenExpirationDateConverter COM_PERKS_ABENITY_NETWORK_CONVERTORS_DATE_TOKENEXPIRATIONDATECONVERTER = new TokenExpirationDateConverter();

    @Override
    public Token parse(JsonParser jsonParser) throws IOException {
        Token instance = new Token();
        // A parser that has not been advanced yet has no current token, so it is moved once; this
        // lets the same method work at the top level and on a value a caller has already reached.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            // Any non-object value, such as a JSON null or an array, is skipped whole and the
            // result is null rather than an empty Token.
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // After parseField the parser is skipped past any nested object or array, so keys this
            // mapper does not know about cannot throw the loop off; for a scalar this does
            // nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(Token instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("domain".equals(fieldName)) {
            instance.domain = jsonParser.getValueAsString((String) null);
        } else if ("token".equals(fieldName)) {
            instance.token = jsonParser.getValueAsString((String) null);
        } else if ("token_expiration".equals(fieldName)) {
            instance.tokenExpiration = COM_PERKS_ABENITY_NETWORK_CONVERTORS_DATE_TOKENEXPIRATIONDATECONVERTER.parse(jsonParser);
        }
    }

    @Override
    public void serialize(Token object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.getDomain() != null) {
            jsonGenerator.writeStringField("domain", object.getDomain());
        }
        if (object.getToken() != null) {
            jsonGenerator.writeStringField("token", object.getToken());
        }
        // Unlike domain and token, the expiration is always passed to the converter, even when it
        // is null; the converter decides what to write.
        COM_PERKS_ABENITY_NETWORK_CONVERTORS_DATE_TOKENEXPIRATIONDATECONVERTER.serialize(object.getTokenExpiration(), "token_expiration", true, jsonGenerator);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
