/*
 * Reads and writes the top level of a registration form: one sections object whose keys map to
 * FormSection values, each handled by the FormSection mapper. parse and parseField follow the same
 * token walk as the other mappers here. serialize writes the map back in HashMap iteration order.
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

public final class FormContent$$JsonObjectMapper extends JsonMapper<FormContent> {
	/**
	 * Looked up once from LoganSquare's registry and reused for every section.
	 */
	private static final JsonMapper<FormSection> FORM_SECTION_MAPPER = LoganSquare.mapperFor(FormSection.class);

	@Override
	public FormContent parse(JsonParser jsonParser) throws IOException {
		FormContent instance = new FormContent();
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
	public void parseField(FormContent instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("sections".equals(fieldName)) {
			// A sections value that is not an object, including an array or JSON null, sets the
			// field to null; parse's skipChildren then steps over it.
			if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
				Map<String, FormSection> map = new HashMap<String, FormSection>();

				// Each pass reads one key and its value. A repeated key overwrites the earlier
				// entry. After the loop the parser sits on the map's END_OBJECT, which
				// skipChildren in parse leaves alone.
				while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
					String key = jsonParser.getText();
					jsonParser.nextToken();
					if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
						map.put(key, null);
					} else {
						map.put(key, FORM_SECTION_MAPPER.parse(jsonParser));
					}
				}
				instance.sections = map;
			} else {
				instance.sections = null;
			}
		}
	}

	@Override
	public void serialize(FormContent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		Map<String, FormSection> lsectionsMap = object.sections;
		if (lsectionsMap != null) {
			jsonGenerator.writeFieldName("sections");
			jsonGenerator.writeStartObject();

			// Output order follows the HashMap, so it need not match the order the sections
			// arrived in.
			for (Map.Entry<String, FormSection> entry : lsectionsMap.entrySet()) {
				jsonGenerator.writeFieldName(entry.getKey().toString());
				// A null entry is written as JSON null, which parsing keeps as a null entry.
				if (entry.getValue() != null) {
					FORM_SECTION_MAPPER.serialize(entry.getValue(), jsonGenerator, true);
				} else {
					jsonGenerator.writeNull();
				}
			}

			jsonGenerator.writeEndObject();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
