/*
 * Plugs LoganSquare into Spring's message conversion. supports decides which classes can be read,
 * and readInternal parses the body. canWrite and writeInternal together let only a String body go
 * out, sent as a form.
 */
package com.evtabex.abenity.network.converters;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.List;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;

/**
 * Reads JSON responses with LoganSquare into any type it has a mapper for, or into an array of
 * such a type from a JSON array. Writes a String request body as it is, sent as a url-encoded form
 * (a body such as "location_id=12").
 */
public class ResponseMessageConverter extends AbstractHttpMessageConverter<Object> {

    public ResponseMessageConverter() {
        super(MediaType.APPLICATION_JSON);
    }

    @Override
    protected boolean supports(Class<?> clazz) {
        // For an array class the element class is checked, so Media[] is readable because Media
        // has a mapper.
        return LoganSquare.supports(clazz.isArray() ? clazz.getComponentType() : clazz);
    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        // The media type is ignored, so any String body is written by this converter and no other
        // class ever is.
        return String.class.equals(clazz);
    }

    @Override
    protected MediaType getDefaultContentType(Object body) {
        return MediaType.APPLICATION_FORM_URLENCODED;
    }

    @Override
    protected Object readInternal(Class<?> clazz, HttpInputMessage inputMessage) throws IOException {
        if (!clazz.isArray()) {
            return LoganSquare.parse(inputMessage.getBody(), clazz);
        }
        // A JSON array of three objects becomes a List of three, which is then copied into a typed
        // array of length 3, because parseList returns a List.
        List<?> items = LoganSquare.parseList(inputMessage.getBody(), clazz.getComponentType());
        Object array = Array.newInstance(clazz.getComponentType(), items.size());
        for (int i = 0; i < items.size(); i++) {
            Array.set(array, i, items.get(i));
        }
        return array;
    }

    @Override
    protected void writeInternal(Object body, HttpOutputMessage outputMessage) throws IOException {
        outputMessage.getBody().write(((String) body).getBytes("UTF-8"));
    }
}
