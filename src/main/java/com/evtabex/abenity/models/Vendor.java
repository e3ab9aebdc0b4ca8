/*
 * Holds a vendor's ids, names, contact and social links, flags, status, date, provider and media.
 * Most getters return the raw fields. getName, getVendorLogo and getVendorName each choose between
 * two stored values by a fallback rule. The fields are protected so that the mapper in this
 * package can fill them directly.
 */
package com.evtabex.abenity.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A vendor includes fields about the vendor itself,
 * the provider that produced the vendor record, and media about the vendor.
 */
public class Vendor implements Serializable {

    /**
     * These fields are set only by the mapper in this package; the class has no setters or
     * constructor arguments.
     */
    protected long providerId;
    protected long vendorId;
    protected long providerVendorId;
    protected String userName;
    protected String alterName;
    protected String name;
    protected String contactName;
    protected String description;
    protected String url;
    protected String facebook;
    protected String twitter;
    protected String logoUri;
    protected String popularity;
    protected int providedByClient;
    protected int alertStatus;
    protected int showProfile;
    protected int showVideo;
    protected Date date;
    protected String status;
    protected Provider provider;
    protected Media logo;
    protected ArrayList<Media> media;

    // captures vend_id
    public long getVendorId() {
        return vendorId;
    }

    // captures provider_id
    public long getProviderId() {
        return providerId;
    }

    // captures provider_vendor_id
    public long getProviderVendorId() {
        return providerVendorId;
    }

    // captures status
    public String getStatus() {
        return status;
    }

    // captures date
    public Date getDate() {
        return date;
    }

    // captures v_username
    public String getUserName() {
        return userName;
    }

    // captures alternate_name, falling back to v_name
    public String getName() {
        // An empty alternate name counts as missing. For example, alterName "" with name "Acme"
        // returns "Acme", and alterName "Acme Co" returns "Acme Co".
        if (alterName != null && !TextUtils.isEmpty(alterName)) {
            return alterName;
        } else {
            return name;
        }
    }

    /**
     * Holds the value read from "v_cont_name".
     */
    public String getContactName() {
        return contactName;
    }

    // captures v_description
    public String getDescription() {
        return description;
    }

    // captures URL
    public String getUrl() {
        return url;
    }

    // captures facebook
    public String getFacebook() {
        return facebook;
    }

    // captures twitter
    public String getTwitter() {
        return twitter;
    }

    // captures v_logo_URI
    public String getLogoUri() {
        return logoUri;
    }

    // captures popularity
    public String getPopularity() {
        return popularity;
    }

    // captures provider
    public Provider getProvider() {
        return provider;
    }

    // captures vendor media
    public ArrayList<Media> getMedia() {
        return media;
    }

    // captures vendor logo
    public Media getLogo() {
        return logo;
    }

    // captures provided_by_client
    public int getProvidedByClient() {
        return providedByClient;
    }

    // captures alert_status
    public int getAlertStatus() {
        return alertStatus;
    }

    /**
     * Holds the value read from "show_profile", or 0 when it was absent.
     */
    public int getShowProfile() {
        return this.showProfile;
    }

    /**
     * Holds the value read from "show_video", or 0 when it was absent.
     */
    public int getShowVideo() {
        return this.showVideo;
    }

    /**
     * Prefers the URL of the logo Media when it is non-empty, and otherwise uses the "v_logo_URI"
     * string. For example, a logo whose URL is "" falls back to logoUri, and so does a null logo.
     */
    public String getVendorLogo() {
        String logoPath = getLogoUri();

        if (getLogo() != null) {
            String url = getLogo().getUrl();
            if(!TextUtils.isEmpty(url))
            logoPath = getLogo().getUrl();
        }
        return logoPath;
    }

    /**
     * Uses the contact name unless it is null or empty, then falls back to the raw name field;
     * alterName is never consulted here, unlike getName.
     */
    public String getVendorName() {
        String name = getContactName();
        if (TextUtils.isEmpty(name)) {
            name = this.name;
        }
        return name;
    }
}
