/*
 * Reads and writes Webinar objects as flat JSON, mapping snake_case keys such as start_time and
 * dial_in_number onto the model's fields. parse walks the tokens of one object and hands each key
 * to parseField, which writes directly into the protected fields. serialize reads the values back
 * through the getters. Both dates go through one shared ModifiedDateConverter, whose date format
 * is defined there.
 */
package com.evtabex.abenity.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.evtabex.abenity.network.convertors.date.ModifiedDateConverter;

import java.io.IOException;

public final class Webinar$$JsonObjectMapper extends JsonMapper<Webinar> {
	/**
	 * Shared by every parse and serialize call, and used for both start_time and end_time.
	 */
	protected static final ModifiedDateConverter MODIFIED_DATE_CONVERTER = new ModifiedDateConverter();

	@Override
	public Webinar parse(JsonParser jsonParser) throws IOException {
		Webinar instance = new Webinar();
		// A fresh parser has no current token yet. When called on a nested value, the parser
		// already sits on it and must not be advanced.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Anything other than an object yields null. For an array, skipChildren jumps to its
		// closing bracket so the caller resumes after it; for a scalar or JSON null it does
		// nothing.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		// Each pass starts on a key: the name is taken, the parser steps onto the value, and
		// skipChildren then steps over any object or array value that parseField did not consume,
		// such as one under an unknown key.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	/**
	 * Unlisted keys are ignored. String fields get null for a JSON null, object or array value.
	 * The int fields use Jackson's coercion, so null or a non-numeric string becomes 0.
	 */
	@Override
	public void parseField(Webinar instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("bridge_code".equals(fieldName)) {
			instance.bridgeCode = jsonParser.getValueAsString((String) null);
		} else if ("dial_in_number".equals(fieldName)) {
			// The dial_in_number key fills the dealInNumber field.
			instance.dealInNumber = jsonParser.getValueAsString((String) null);
		} else if ("description".equals(fieldName)) {
			instance.description = jsonParser.getValueAsString((String) null);
		} else if ("end_time".equals(fieldName)) {
			instance.endTime = MODIFIED_DATE_CONVERTER.parse(jsonParser);
		} else if ("gotomeeting_id".equals(fieldName)) {
			instance.gotomeetingId = jsonParser.getValueAsString((String) null);
		} else if ("id".equals(fieldName)) {
			instance.id = jsonParser.getValueAsInt();
		} else if ("presenter".equals(fieldName)) {
			instance.presenter = jsonParser.getValueAsString((String) null);
		} else if ("presenter_image_height".equals(fieldName)) {
			instance.presenterImageHeight = jsonParser.getValueAsInt();
		} else if ("presenter_image_url".equals(fieldName)) {
			instance.presenterImageUrl = jsonParser.getValueAsString((String) null);
		} else if ("presenter_image_width".equals(fieldName)) {
			instance.presenterImageWidth = jsonParser.getValueAsInt();
		} else if ("registration_url".equals(fieldName)) {
			instance.registrationUrl = jsonParser.getValueAsString((String) null);
		} else if ("start_time".equals(fieldName)) {
			instance.startTime = MODIFIED_DATE_CONVERTER.parse(jsonParser);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.getValueAsString((String) null);
		} else if ("type".equals(fieldName)) {
			instance.type = jsonParser.getValueAsString((String) null);
		}
	}

	@Override
	public void serialize(Webinar object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.getBridgeCode() != null) {
			jsonGenerator.writeStringField("bridge_code", object.getBridgeCode());
		}
		if (object.getDealInNumber() != null) {
			jsonGenerator.writeStringField("dial_in_number", object.getDealInNumber());
		}
		if (object.getDescription() != null) {
			jsonGenerator.writeStringField("description", object.getDescription());
		}
		// The key is handed to the converter, which writes this entry; the null check used for the
		// string fields is not applied here.
		MODIFIED_DATE_CONVERTER.serialize(object.getEndTime(), "end_time", true, jsonGenerator);
		if (object.getGotomeetingId() != null) {
			jsonGenerator.writeStringField("gotomeeting_id", object.getGotomeetingId());
		}
		// The int fields have no null state, so id and both image sizes are always written, 0
		// included.
		jsonGenerator.writeNumberField("id", object.getId());
		if (object.getPresenter() != null) {
			jsonGenerator.writeStringField("presenter", object.getPresenter());
		}
		jsonGenerator.writeNumberField("presenter_image_height", object.getPresenterImageHeight());
		if (object.getPresenterImageUrl() != null) {
			jsonGenerator.writeStringField("presenter_image_url", object.getPresenterImageUrl());
		}
		jsonGenerator.writeNumberField("presenter_image_width", object.getPresenterImageWidth());
		if (object.getRegistrationUrl() != null) {
			jsonGenerator.writeStringField("registration_url", object.getRegistrationUrl());
		}
		MODIFIED_DATE_CONVERTER.serialize(object.getStartTime(), "start_time", true, jsonGenerator);
		if (object.getTitle() != null) {
			jsonGenerator.writeStringField("title", object.getTitle());
		}
		if (object.getType() != null) {
			jsonGenerator.writeStringField("type", object.getType());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
