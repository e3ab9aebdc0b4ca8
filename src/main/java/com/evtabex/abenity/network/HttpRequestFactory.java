/*
 * Wraps the plain HttpURLConnection factory so that each request it makes is passed through
 * unchanged, except that execute wraps the response in BufferedResponse. The wrapped response
 * copies the body into a byte array on the first getBody call and serves every later call from
 * that array. Status, headers and close go straight to the real response.
 */
package com.evtabex.abenity.network;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.AbstractClientHttpRequestFactoryWrapper;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.FileCopyUtils;

/**
 * HttpURLConnection requests whose response body is read into memory once: every getBody() gives
 * a fresh stream that supports mark and reset, so LoggingInterceptor, the converters and an
 * ApiErrorException's reader can each read it, also after the connection is closed.
 */
public class HttpRequestFactory extends AbstractClientHttpRequestFactoryWrapper {

    public HttpRequestFactory() {
        super(new SimpleClientHttpRequestFactory());
    }

    @Override
    protected ClientHttpRequest createRequest(URI uri, HttpMethod httpMethod, ClientHttpRequestFactory requestFactory) throws IOException {
        // The real request carries the method, URI, headers and output body, and the anonymous
        // wrapper below forwards each of these to it.
        final ClientHttpRequest request = requestFactory.createRequest(uri, httpMethod);
        return new ClientHttpRequest() {
            @Override
            public ClientHttpResponse execute() throws IOException {
                // Only the response is swapped; sending is still done by the wrapped factory's
                // request.
                return new BufferedResponse(request.execute());
            }

            @Override
            public HttpMethod getMethod() {
                return request.getMethod();
            }

            @Override
            public URI getURI() {
                return request.getURI();
            }

            @Override
            public HttpHeaders getHeaders() {
                return request.getHeaders();
            }

            @Override
            public OutputStream getBody() throws IOException {
                return request.getBody();
            }
        };
    }

    private static final class BufferedResponse implements ClientHttpResponse {
        private final ClientHttpResponse response;
        /**
         * Null until the first getBody call, then the whole body; later calls never touch the
         * connection again.
         */
        private byte[] body;

        BufferedResponse(ClientHttpResponse response) {
            this.response = response;
        }

        @Override
        public HttpStatus getStatusCode() throws IOException {
            return response.getStatusCode();
        }

        @Override
        public int getRawStatusCode() throws IOException {
            return response.getRawStatusCode();
        }

        @Override
        public String getStatusText() throws IOException {
            return response.getStatusText();
        }

        @Override
        public HttpHeaders getHeaders() {
            return response.getHeaders();
        }

        @Override
        public InputStream getBody() throws IOException {
            if (body == null) {
                // The status is read first: only then does HttpURLConnection give the body of an
                // error answer (4xx, 5xx) instead of throwing. An error answer without a body
                // reads as empty.
                int status = response.getRawStatusCode();
                try {
                    // Reads the stream to its end and closes it, so the connection's body is read
                    // only here.
                    body = FileCopyUtils.copyToByteArray(response.getBody());
                } catch (IOException e) {
                    // A read failure on a success status is passed on; on a 404 whose body cannot
                    // be read, the body becomes empty instead.
                    if (status < 400) {
                        throw e;
                    }
                    body = new byte[0];
                }
            }
            // A new stream on each call, so every reader starts at byte 0 and cannot use up the
            // bytes meant for the next reader.
            return new ByteArrayInputStream(body);
        }

        @Override
        public void close() {
            response.close();
        }
    }
}
