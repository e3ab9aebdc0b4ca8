/*
 * Reads and writes one select option of a form field as a name, a string value and a nullable
 * selected flag, skipping null fields when writing.
 */
package com.evtabex.abenity.models.registration;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class FormFieldOption$$JsonObjectMapper extends JsonMapper<FormFieldOption> {
	@Override
	public FormFieldOption parse(JsonParser jsonParser) throws IOException {
		FormFieldOption instance = new FormFieldOption();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			// Non-object input, such as a JSON null element in selectOptions, yields null.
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
	public void parseField(FormFieldOption instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("name".equals(fieldName)) {
			instance.name = jsonParser.getValueAsString((String) null);
		} else if ("selected".equals(fieldName)) {
			// JSON null keeps selected as null. Otherwise lenient coercion applies, so the string
			// "false" or any text other than "true" gives false.
			instance.selected = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
		} else if ("value".equals(fieldName)) {
			// value stays a string: getValueAsString reads the JSON number 5 as "5", and it is
			// written back as the string "5".
			instance.value = jsonParser.getValueAsString((String) null);
		}
	}

	@Override
	public void serialize(FormFieldOption object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.name != null) {
			jsonGenerator.writeStringField("name", object.name);
		}
		if (object.selected != null) {
			jsonGenerator.writeBooleanField("selected", object.selected.booleanValue());
		}
		if (object.value != null) {
			jsonGenerator.writeStringField("value", object.value);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
