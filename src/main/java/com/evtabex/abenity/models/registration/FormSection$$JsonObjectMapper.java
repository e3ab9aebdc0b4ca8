/*
 * Reads and writes one form section: display texts, a show flag, a float sort key, and a fields
 * object whose values are FormField entries parsed by the FormField mapper. parseField builds the
 * fields map itself by walking key and value tokens, and keeps JSON null values as null entries.
 * serialize writes the map first, then the other fields, skipping each one that is null.
 */
package com.evtabex.abenity.models.registration;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class FormSection$$JsonObjectMapper extends JsonMapper<FormSection> {
	/**
	 * Fetched once from LoganSquare and shared by every call.
	 */
	private static final JsonMapper<FormField> FORM_FIELD_MAPPER = LoganSquare.mapperFor(FormField.class);

	@Override
	public FormSection parse(JsonParser jsonParser) throws IOException {
		FormSection instance = new FormSection();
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
	public void parseField(FormSection instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("fields".equals(fieldName)) {
			// A fields value that is not an object sets the map to null. Within the object, a
			// repeated key replaces the earlier FormField.
			if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
				Map<String, FormField> map = new HashMap<String, FormField>();

				while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
					// The parser is on the FIELD_NAME token here, so getText gives the key;
					// nextToken then moves to its value.
					String key = jsonParser.getText();
					jsonParser.nextToken();
					if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
						map.put(key, null);
					} else {
						map.put(key, FORM_FIELD_MAPPER.parse(jsonParser));
					}
				}
				instance.fields = map;
			} else {
				instance.fields = null;
			}
		} else if ("orderIndex".equals(fieldName)) {
			// Unlike the getValueAs calls, getFloatValue does not coerce: a string or boolean
			// orderIndex throws and ends parsing. Numbers are held at float precision, so 1.5
			// stays 1.5 while 0.1 becomes the nearest float.
			instance.orderIndex = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? new Float(jsonParser.getFloatValue()) : null;
		} else if ("sectionContent".equals(fieldName)) {
			instance.sectionContent = jsonParser.getValueAsString((String) null);
		} else if ("sectionFooter".equals(fieldName)) {
			instance.sectionFooter = jsonParser.getValueAsString((String) null);
		} else if ("sectionTitle".equals(fieldName)) {
			instance.sectionTitle = jsonParser.getValueAsString((String) null);
		} else if ("sectionType".equals(fieldName)) {
			instance.sectionType = jsonParser.getValueAsString((String) null);
		} else if ("show".equals(fieldName)) {
			// show uses the same null check and lenient boolean coercion as in FormField.
			instance.show = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
		}
	}

	@Override
	public void serialize(FormSection object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		Map<String, FormField> lfieldsMap = object.fields;
		if (lfieldsMap != null) {
			jsonGenerator.writeFieldName("fields");
			jsonGenerator.writeStartObject();

			// Entries come out in HashMap iteration order, not the order they were read in.
			for (Map.Entry<String, FormField> entry : lfieldsMap.entrySet()) {
				jsonGenerator.writeFieldName(entry.getKey().toString());
				// A null entry is written as JSON null, which parsing keeps as a null entry.
				if (entry.getValue() != null) {
					FORM_FIELD_MAPPER.serialize(entry.getValue(), jsonGenerator, true);
				} else {
					jsonGenerator.writeNull();
				}
			}

			jsonGenerator.writeEndObject();
		}
		if (object.orderIndex != null) {
			jsonGenerator.writeNumberField("orderIndex", object.orderIndex.floatValue());
		}
		if (object.sectionContent != null) {
			jsonGenerator.writeStringField("sectionContent", object.sectionContent);
		}
		if (object.sectionFooter != null) {
			jsonGenerator.writeStringField("sectionFooter", object.sectionFooter);
		}
		if (object.sectionTitle != null) {
			jsonGenerator.writeStringField("sectionTitle", object.sectionTitle);
		}
		if (object.sectionType != null) {
			jsonGenerator.writeStringField("sectionType", object.sectionType);
		}
		if (object.show != null) {
			jsonGenerator.writeBooleanField("show", object.show.booleanValue());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
