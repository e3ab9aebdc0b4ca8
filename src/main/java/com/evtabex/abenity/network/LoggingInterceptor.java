/*
 * Logs the path of every request before it runs and the status code once the response arrives,
 * with the query string removed from both log lines.
 */
package com.evtabex.abenity.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class LoggingInterceptor implements ClientHttpRequestInterceptor {

    @Override
    public ClientHttpResponse intercept(
            HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
            throws IOException {

        String url = request.getURI().toString().split("\\?")[0];

        Log.i("NetworkLog", String.format("Start request: %s", url));

            ClientHttpResponse response = execution.execute(request, body);
            readStream(response.getBody());

            Log.i("NetworkLog", String.format("End request: %s\n\tCode:%s", url, response.getStatusCode()));
        return response;
    }

    /**
     * Marks the stream with an unbounded limit, joins every line without its line break, then
     * resets to the mark. Read or reset failures are swallowed, and the text read so far is
     * returned.
     */
    public static String readStream(InputStream in) {
        in.mark(Integer.MAX_VALUE);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) { /** do nothing **/ }

        try {
            in.reset();
        } catch (IOException e) { /** do nothing **/ }

        return sb.toString();
    }


}
