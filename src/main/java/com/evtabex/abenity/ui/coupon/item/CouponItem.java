/*
 * Wraps a CouponModel as a TITLE row and holds the OfferItems built for it. getFirstOffer and
 * getVendor read only the first offer and return null when the list is empty; offers starts null,
 * so setOffers must run before either is called.
 */
package com.evtabex.abenity.ui.coupon.item;

import com.evtabex.abenity.domain.model.coupon.CouponModel;
import com.evtabex.abenity.domain.model.coupon.OfferModel;
import com.evtabex.abenity.domain.model.coupon.VendorModel;

import java.util.ArrayList;

public class CouponItem extends ListItem<CouponModel> {

    public int position;
    protected ArrayList<OfferItem> offers;

    public CouponItem(CouponModel couponModel) {
        super(ItemType.TITLE);
        setValue(couponModel);
    }

    public ArrayList<OfferItem> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<OfferItem> offers) {
        this.offers = offers;
    }

    public OfferModel getFirstOffer() {
        if (offers.isEmpty())
            return null;
        return offers.get(0).getValue().second;
    }

    public VendorModel getVendor() {
        if (offers.isEmpty())
            return null;
        return offers.get(0).value.first.getVendorModel();
    }

}
