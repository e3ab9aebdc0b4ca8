/*
 * Holds one popular entry: the listing coupon, a source string and a count, all filled by its JSON
 * mapper.
 */
package com.evtabex.abenity.models;

public class Popular {

    protected PopularCoupon listing;
    protected String source;
    protected int count;

    public PopularCoupon getListing() {
        return listing;
    }

    public String getSource() {
        return source;
    }

    public int getCount() {
        return count;
    }
}
