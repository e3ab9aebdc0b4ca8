/*
 * Filter kinds; the first five carry fixed display titles, while both category kinds use the
 * no-argument constructor and keep a null title.
 */
package com.evtabex.abenity.models;

public enum FilterType {
    SHOW_ALL("Show All"),
    WEB_OFFERS("Online Offers"),
    ABENITY_OFFERS("Example Store"),
    MOBILE_OFFER("Mobile Coupons"),
    DEALS_OFFER("Deals"),
    PARENT_CATEGORY,
    CHILD_CATEGORY;

    protected String title;

    public String getTitle() {
        return title;
    }

    FilterType() {

    }

    FilterType(String name) {
        this.title = name;
    }
}
