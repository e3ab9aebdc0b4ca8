/*
 * Builds the favorites row in code. init registers this view with a private notifier and gets the
 * background network manager. The first onFinishInflate then inflates the layout and fires
 * onViewChanged, which looks up the single description view.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.network.BackgroundNetworkManager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates item_offer_favorites and binds tvFavoriteDescription. Use create so binding happens
 * before the first bindModel.
 */
public final class OfferFavoritesItemView extends OfferFavoritesView implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation so later onFinishInflate calls skip adding the layout a second time.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public OfferFavoritesItemView(Context context) {
        super(context);
        init();
    }

    public static OfferFavoritesView create(Context context) {
        OfferFavoritesItemView instance = new OfferFavoritesItemView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // inflate the layout only once, then bind its views
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_offer_favorites, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Registration goes to this instance's notifier because it was made current just before;
        // restoring the previous one afterwards leaves the global notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned during construction, so it is already set when create inflates the layout.
        networkService = BackgroundNetworkManager.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout had no such id this would be null, and the first bindModel would throw on
        // setText.
        tvFavoriteDescription = (TextView) hasViews.internalFindViewById(R.id.tvFavoriteDescription);
    }
}
