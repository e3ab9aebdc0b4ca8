/*
 * Serializable record of a provider: ids, an optional client id, the date it was added, status,
 * name, username, and the logo's URL and size. Its JSON mapper fills the protected fields
 * directly, and the class exposes them only through getters.
 */
package com.evtabex.abenity.models;

import java.io.Serializable;
import java.util.Date;

public class Provider implements Serializable {

    protected long providerId;
    protected long parentProviderId;
    /**
     * Boxed so an absent or JSON-null client id can be told apart from 0.
     */
    protected Long clientId;
    /**
     * Set from date_added by the mapper's DefaultDateConverter.
     */
    protected Date dateAdded;
    protected String status;
    protected String name;
    protected String username;
    protected String logoUrl;
    protected int logoWidth;
    protected int logoHeight;

    public long getProviderId() {
        return providerId;
    }

    public long getParentProviderId() {
        return parentProviderId;
    }

    public Long getClientId() {
        return clientId;
    }

    public Date getDateAdded() {
        return dateAdded;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

}
