/*
 * A single url, set by Media$$JsonObjectMapper in the same package and exposed read-only.
 */
package com.evtabex.abenity.models;

import java.io.Serializable;

/**
 * An image of a vendor, such as its logo.
 */
public class Media implements Serializable {

    protected String url;

    public String getUrl() {
        return url;
    }
}
