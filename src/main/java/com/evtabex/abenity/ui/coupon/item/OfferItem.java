/*
 * Holds one offer with its coupon as a pair and switches its own row type between OFFER_CLOSED and
 * OFFER_OPENED. open and close return true only when they changed the type, which the adapter uses
 * to decide on a redraw: open on a closed item returns true, a second open returns false. close
 * also resets the detail type to OFFER_DETAIL, and updateDetailType likewise reports whether it
 * changed anything.
 */
package com.evtabex.abenity.ui.coupon.item;

import android.util.Pair;

import com.evtabex.abenity.domain.model.coupon.CouponModel;
import com.evtabex.abenity.domain.model.coupon.OfferModel;

public class OfferItem extends ListItem<Pair<CouponModel, OfferModel>> {

    protected ItemType detailType;

    public OfferItem(CouponModel couponModel, OfferModel offerModel) {
        super(ItemType.OFFER_CLOSED);
        setValue(new Pair<>(couponModel, offerModel));
        this.detailType = ItemType.OFFER_DETAIL;
    }

    public boolean open() {
        if (getType() == ItemType.OFFER_CLOSED) {
            setType(ItemType.OFFER_OPENED);
            return true;
        }
        return false;
    }

    public boolean close() {
        if (getType() == ItemType.OFFER_OPENED) {
            setType(ItemType.OFFER_CLOSED);
            this.detailType = ItemType.OFFER_DETAIL;
            return true;
        }
        return false;
    }

    public boolean updateDetailType(ItemType offerDetailType) {
        if (this.detailType != offerDetailType) {
            this.detailType = offerDetailType;
            return true;
        }
        return false;
    }

    public ItemType getDetailType() {
        return detailType;
    }
}
