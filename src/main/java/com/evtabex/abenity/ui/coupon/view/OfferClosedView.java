/*
 * Row view for a closed offer: bindModel stores the item and shows the offer model's image URL
 * value in titleView. OfferClosedViewImpl assigns titleView after inflation, so binding must come
 * after it.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.widget.TextView;

import com.evtabex.abenity.domain.model.coupon.OfferModel;
import com.evtabex.abenity.ui.coupon.item.ItemType;
import com.evtabex.abenity.ui.coupon.item.OfferItem;

public class OfferClosedView extends ItemView<OfferItem> {

    protected TextView  titleView;

    public OfferClosedView(Context context) {
        super(context, ItemType.OFFER_CLOSED);
    }

    @Override
    public void bindModel(OfferItem data) {
        super.bindModel(data);

        OfferModel offerModel = data.getValue().second;
        titleView.setText(offerModel.getImageUrl());
    }
}
