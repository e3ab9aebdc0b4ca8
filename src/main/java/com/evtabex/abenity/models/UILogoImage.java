/*
 * A plain holder whose height, width and url are set by its JSON mapper; a size absent from the
 * JSON stays 0.
 */
package com.evtabex.abenity.models;

/**
 * One full-resolution logo image of the logo settings.
 */
public class UILogoImage {
    protected int height;
    protected int width;
    protected String url;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }
}
