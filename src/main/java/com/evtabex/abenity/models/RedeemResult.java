/*
 * Holds an offer id plus the redemption period and refresh date as unparsed strings, all filled by
 * its JSON mapper.
 */
package com.evtabex.abenity.models;

public class RedeemResult {

    protected long offerId;
    protected String redemptionPeriod;
    protected String redemptionRefreshDate;

    public long getOfferId() {
        return offerId;
    }

    public String getRedemptionPeriod() {
        return redemptionPeriod;
    }

    public String getRedemptionRefreshDate() {
        return redemptionRefreshDate;
    }
}
