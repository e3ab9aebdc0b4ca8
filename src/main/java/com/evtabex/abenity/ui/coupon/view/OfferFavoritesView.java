/*
 * Shows a fixed favorites message. Each bindModel stores the item through the superclass, sets the
 * description to a string resource and turns on link handling.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.network.NetworkManager;
import com.evtabex.abenity.ui.coupon.item.ItemType;
import com.evtabex.abenity.ui.coupon.item.ListItem;

/**
 * Favorites row. tvFavoriteDescription must already be bound by the inflating subclass when
 * bindModel runs.
 */
public class OfferFavoritesView extends ItemView<ListItem> {

    protected TextView tvFavoriteDescription;

    protected NetworkManager networkService;

    public OfferFavoritesView(Context context) {
        super(context, ItemType.FAVORITES);
    }

    @Override
    public void bindModel(ListItem value) {
        super.bindModel(value);
        // The item's value plays no part in the text, so every favorites row shows the same
        // resource string.
        String format = getResources().getString(R.string.offer_favorites_main_text_format);
        tvFavoriteDescription.setText(format);
        // LinkMovementMethod lets link spans in the text respond to taps instead of staying plain
        // styled text.
        tvFavoriteDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
