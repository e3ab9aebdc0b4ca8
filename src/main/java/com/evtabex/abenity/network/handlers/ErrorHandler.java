/*
 * Serves as RestTemplate's error handler. hasError decides from the raw code alone, so 399 passes
 * and 400 fails, and handleError wraps the response without reading it.
 */
package com.evtabex.abenity.network.handlers;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

import java.io.IOException;

/**
 * Treats every 4xx and 5xx answer as an error and throws it as an ApiErrorException that keeps
 * the response.
 */
public class ErrorHandler implements ResponseErrorHandler {

    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        return response.getRawStatusCode() >= 400;
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        throw new ApiErrorException(response);
    }
}
