/*
 * Sort orders, each carrying a short title and a label for the filter view.
 */
package com.evtabex.abenity.models;

/**
 * Enum that specifies a type of sorting.
 */
public enum SortType {
    DISTANCE("Distance", "By Distance"),
    ALPHABETICALLY("Alphabetically"),
    NEW_DATE("Date", "By Date");

    protected String title;
    protected String filterViewTitle;

    SortType(String title, String filterViewTitle) {
        this.title = title;
        this.filterViewTitle = filterViewTitle;
    }

    /**
     * Uses one text for both titles, so ALPHABETICALLY shows the same label in each place.
     */
    SortType(String title) {
        this(title, title);
    }

    public String getTitle() {
        return title;
    }

    public String getFilterViewTitle() {
        return filterViewTitle;
    }
}
