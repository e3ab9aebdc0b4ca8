/*
 * Describes one offer filter: a FilterType plus, depending on the constructor, a category id and
 * name or a domain. getShowableTitle picks the label to display, and isFilterEquals decides
 * whether two filters select the same thing.
 */
package com.evtabex.abenity.models;

public class Filter {

    protected FilterType filterType;

    protected long categoryId;

    protected String domain;

    protected String categoryName;

    public Filter(FilterType filterType) {
        this.filterType = filterType;
    }

    public Filter(FilterType filterType, long categoryId, String categoryName) {
        this.filterType = filterType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public Filter(FilterType filterType, String domain) {
        this.filterType = filterType;
        this.domain = domain;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getDomain() {
        return domain;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getShowableTitle() {
        // Category kinds have no fixed enum title, so they show the category name instead.
        if (getFilterType() != FilterType.CHILD_CATEGORY && getFilterType() != FilterType.PARENT_CATEGORY) {
            return getFilterType().getTitle();
        }
        return getCategoryName();
    }

    /**
     * Both null counts as equal, one null does not. Only category kinds compare ids, and neither
     * names nor domains are compared, so two WEB_OFFERS filters with different domains are equal,
     * as are two PARENT_CATEGORY filters with id 5 but different names.
     */
    public static boolean isFilterEquals(Filter f1, Filter f2) {
        if (f1 == f2) {
            return true;
        }
        if (f1 != null && f2 != null) {
            if (f1.getFilterType() != f2.getFilterType()) {
                return false;
            } else {
                switch (f1.getFilterType()) {
                    case PARENT_CATEGORY:
                    case CHILD_CATEGORY:
                        return f1.categoryId != f2.categoryId ? false : true;
                    default:
                        return true;
                }
            }
        } else {
            return false;
        }
    }
}
