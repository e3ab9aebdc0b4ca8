/*
 * Reads and writes one registration form field, using camelCase keys that match the field names.
 * parse walks one object's keys and passes each to parseField. Two keys hold arrays whose elements
 * are delegated to the FormFieldCheckableItem and FormFieldOption mappers. The boxed Integer and
 * Boolean fields keep null distinct from a value: JSON null parses to null, and serialize leaves
 * out every null field.
 */
package com.evtabex.abenity.models.registration;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FormField$$JsonObjectMapper extends JsonMapper<FormField> {
	/**
	 * Both nested mappers are fetched once from LoganSquare and shared by all calls.
	 */
	private static final JsonMapper<FormFieldCheckableItem> FORM_FIELD_CHECKABLE_ITEM_MAPPER = LoganSquare.mapperFor(FormFieldCheckableItem.class);
	private static final JsonMapper<FormFieldOption> FORM_FIELD_OPTION_MAPPER = LoganSquare.mapperFor(FormFieldOption.class);

	@Override
	public FormField parse(JsonParser jsonParser) throws IOException {
		FormField instance = new FormField();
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
	public void parseField(FormField instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("bannerType".equals(fieldName)) {
			instance.bannerType = jsonParser.getValueAsString((String) null);
		} else if ("content".equals(fieldName)) {
			instance.content = jsonParser.getValueAsString((String) null);
		} else if ("description".equals(fieldName)) {
			instance.description = jsonParser.getValueAsString((String) null);
		} else if ("hint".equals(fieldName)) {
			instance.hint = jsonParser.getValueAsString((String) null);
		} else if ("inputGroup".equals(fieldName)) {
			// Any non-array value, including JSON null or an object, sets inputGroup to null.
			// Inside the array each element goes to the item mapper, which returns null for a JSON
			// null or other non-object, and that null is still added, so [{...}, null] gives a
			// two-element list.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<FormFieldCheckableItem> list = new ArrayList<FormFieldCheckableItem>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					FormFieldCheckableItem item = FORM_FIELD_CHECKABLE_ITEM_MAPPER.parse(jsonParser);
					list.add(item);
				}
				instance.inputGroup = list;
			} else {
				instance.inputGroup = null;
			}
		} else if ("label".equals(fieldName)) {
			instance.label = jsonParser.getValueAsString((String) null);
		} else if ("name".equals(fieldName)) {
			instance.name = jsonParser.getValueAsString((String) null);
		} else if ("orderIndex".equals(fieldName)) {
			// The VALUE_NULL check keeps JSON null as a null Integer. Other tokens go through
			// getValueAsInt, so the string "3" gives 3 and a non-numeric string gives 0.
			instance.orderIndex = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
		} else if ("required".equals(fieldName)) {
			// getValueAsBoolean is lenient: true, a nonzero integer or the string "true" give
			// true, and anything else gives false.
			instance.required = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
		} else if ("selectOptions".equals(fieldName)) {
			// Handled the same way as inputGroup, with FormFieldOption elements.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<FormFieldOption> list = new ArrayList<FormFieldOption>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					FormFieldOption item = FORM_FIELD_OPTION_MAPPER.parse(jsonParser);
					list.add(item);
				}
				instance.selectOptions = list;
			} else {
				instance.selectOptions = null;
			}
		} else if ("show".equals(fieldName)) {
			instance.show = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
		} else if ("type".equals(fieldName)) {
			instance.type = jsonParser.getValueAsString((String) null);
		}
	}

	/**
	 * Keys are written in the same order parseField tests them. With writeStartAndEnd false only
	 * the inner fields are written, and the caller supplies the braces.
	 */
	@Override
	public void serialize(FormField object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.bannerType != null) {
			jsonGenerator.writeStringField("bannerType", object.bannerType);
		}
		if (object.content != null) {
			jsonGenerator.writeStringField("content", object.content);
		}
		if (object.description != null) {
			jsonGenerator.writeStringField("description", object.description);
		}
		if (object.hint != null) {
			jsonGenerator.writeStringField("hint", object.hint);
		}
		List<FormFieldCheckableItem> lInputGroup = object.inputGroup;
		if (lInputGroup != null) {
			jsonGenerator.writeFieldName("inputGroup");
			jsonGenerator.writeStartArray();
			// Null elements are dropped rather than written, so a parsed list [a, null, b] is
			// written back as two objects.
			for (FormFieldCheckableItem element : lInputGroup) {
				if (element != null) {
					FORM_FIELD_CHECKABLE_ITEM_MAPPER.serialize(element, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (object.label != null) {
			jsonGenerator.writeStringField("label", object.label);
		}
		if (object.name != null) {
			jsonGenerator.writeStringField("name", object.name);
		}
		if (object.orderIndex != null) {
			jsonGenerator.writeNumberField("orderIndex", object.orderIndex.intValue());
		}
		if (object.required != null) {
			jsonGenerator.writeBooleanField("required", object.required.booleanValue());
		}
		List<FormFieldOption> lSelectOptions = object.selectOptions;
		if (lSelectOptions != null) {
			jsonGenerator.writeFieldName("selectOptions");
			jsonGenerator.writeStartArray();
			for (FormFieldOption element : lSelectOptions) {
				if (element != null) {
					FORM_FIELD_OPTION_MAPPER.serialize(element, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (object.show != null) {
			jsonGenerator.writeBooleanField("show", object.show.booleanValue());
		}
		if (object.type != null) {
			jsonGenerator.writeStringField("type", object.type);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
