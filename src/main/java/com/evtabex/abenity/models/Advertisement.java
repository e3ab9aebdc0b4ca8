/*
 * Data holder for one advertisement, filled by its JSON mapper in the same package through the
 * protected fields and read through getters.
 */
package com.evtabex.abenity.models;

public class Advertisement {
    protected String alt;

    protected String caption;

    protected long duration;

    protected int imageHeight;

    /**
     * Filled from the tracking_id key and always serialized as a number, so 0 when absent.
     */
    protected long trackingId;

    protected String imageUrl;

    protected int imageWidth;

    protected String link;

    protected String name;

    protected String target;

    public long getTrackingId() {
        return trackingId;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getAlt() {
        return alt;
    }

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    public String getTarget() {
        return target;
    }

    public long getDuration() {
        return duration;
    }
}
