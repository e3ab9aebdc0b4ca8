/*
 * Carries the failing ClientHttpResponse so that a catcher can read its status and, through the
 * buffered response, its body; no message is set.
 */
package com.evtabex.abenity.network.handlers;

import org.springframework.http.client.ClientHttpResponse;

import java.io.IOException;

/**
 * An error answer from the API server, or a failed request when response is null (then the
 * cause, if any, tells why). An IOException, so RestTemplate wraps it in a
 * ResourceAccessException.
 */
public class ApiErrorException extends IOException {

    private final ClientHttpResponse response;

    public ApiErrorException(ClientHttpResponse response) {
        this.response = response;
    }

    public ClientHttpResponse getResponse() {
        return response;
    }
}
