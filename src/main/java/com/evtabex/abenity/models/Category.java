/*
 * Deprecated data holder for one node of a category tree as read from JSON: ids, key and name
 * strings, a top_offers integer list and nested child categories.
 */
package com.evtabex.abenity.models;

import java.util.ArrayList;

@Deprecated
public class Category {
    protected long categoryId;

    protected long parentId;

    protected String categoryKey;

    protected String mainCategory;

    protected String subCat;

    protected ArrayList<Integer> topOffers;

    protected long providerIdRestricted;

    protected int exclusive;

    /**
     * Child nodes parsed recursively; may be null, empty, or contain null entries where the JSON
     * element was not an object.
     */
    protected ArrayList<Category> childrens;

    public long getCategoryId() {
        return categoryId;
    }

    public long getParentId() {
        return parentId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public String getSubCat() {
        return subCat;
    }

    public ArrayList<Integer> getTopOffers() {
        return topOffers;
    }

    public long getProviderIdRestricted() {
        return providerIdRestricted;
    }

    public int getExclusive() {
        return exclusive;
    }

    public ArrayList<Category> getChildrens() {
        return childrens;
    }
}
