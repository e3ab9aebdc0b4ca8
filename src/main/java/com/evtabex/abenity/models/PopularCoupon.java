/*
 * A Coupon with an extra directory id. Its postParseProcessing only defers to Coupon's.
 */
package com.evtabex.abenity.models;

public class PopularCoupon extends Coupon {
    protected long directoryId;

    @Override
    public void postParseProcessing(){
        super.postParseProcessing();
    }
}
