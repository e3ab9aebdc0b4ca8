/*
 * A single-method interface, so a caller can pass the request as a lambda that may throw
 * ResourceAccessException.
 */
package com.evtabex.abenity.network.callbacks;

import org.springframework.web.client.ResourceAccessException;

/**
 * The network call NetworkManager runs for one request; its return value is the result.
 */
public interface RequestCallback<T> {

    T createNetworkRequest() throws ResourceAccessException;
}
