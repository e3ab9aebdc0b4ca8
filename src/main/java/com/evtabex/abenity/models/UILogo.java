/*
 * Holds logo display data: a URL, a pixel size, a background image and two image variants, with
 * getters only.
 */
package com.evtabex.abenity.models;

@Deprecated
public class UILogo {
    protected String logoUrl;
    /**
     * The width and height stay 0 when JSON has no value for them, because the mapper reads them
     * with getValueAsInt.
     */
    protected int logoWidth;
    protected int logoHeight;
    protected String backgroundImage;
    protected UILogoImage logoFullRes;
    protected UILogoImage logoFullResPng;

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoHeight() {
        return logoHeight;
    }
    
    public String getBackgroundImage() {
        return backgroundImage;
    }

    public UILogoImage getLogoFullRes() {
        return logoFullRes;
    }

    public UILogoImage getLogoFullResPng() {
        return logoFullResPng;
    }
}
