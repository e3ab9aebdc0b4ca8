/*
 * Reads and writes one checkable item from a form field's inputGroup: label, name, show, type and
 * a numeric value. The boxed show and value keep JSON null as null when parsing and are left out
 * when null on writing, so an absent key and a null one read back the same.
 */
package com.evtabex.abenity.models.registration;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class FormFieldCheckableItem$$JsonObjectMapper extends JsonMapper<FormFieldCheckableItem> {
	@Override
	public FormFieldCheckableItem parse(JsonParser jsonParser) throws IOException {
		FormFieldCheckableItem instance = new FormFieldCheckableItem();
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

	/**
	 * Unknown keys fall through. If their value is an object or array, parse's skipChildren steps
	 * over it.
	 */
	@Override
	public void parseField(FormFieldCheckableItem instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("label".equals(fieldName)) {
			instance.label = jsonParser.getValueAsString((String) null);
		} else if ("name".equals(fieldName)) {
			instance.name = jsonParser.getValueAsString((String) null);
		} else if ("show".equals(fieldName)) {
			// show uses Jackson's lenient boolean coercion, so only true, a nonzero integer or the
			// string "true" give true.
			instance.show = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
		} else if ("type".equals(fieldName)) {
			instance.type = jsonParser.getValueAsString((String) null);
		} else if ("value".equals(fieldName)) {
			// value is read as an int: a JSON number 2.7 truncates to 2, and a non-numeric string
			// gives 0.
			instance.value = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
		}
	}

	@Override
	public void serialize(FormFieldCheckableItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.label != null) {
			jsonGenerator.writeStringField("label", object.label);
		}
		if (object.name != null) {
			jsonGenerator.writeStringField("name", object.name);
		}
		if (object.show != null) {
			jsonGenerator.writeBooleanField("show", object.show.booleanValue());
		}
		if (object.type != null) {
			jsonGenerator.writeStringField("type", object.type);
		}
		if (object.value != null) {
			jsonGenerator.writeNumberField("value", object.value.intValue());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
