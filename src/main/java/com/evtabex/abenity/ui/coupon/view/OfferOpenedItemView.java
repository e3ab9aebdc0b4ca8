/*
 * Builds the expanded offer row in code. The constructor registers the view with a private
 * notifier and gets the background network manager. create then inflates
 * item_coupon_offer_open_view once, which fires onViewChanged to look up the title, six tab
 * buttons and the child container and to attach click handlers. Four tabs route to onTabClicked,
 * which switches the detail section, and the favorite tab calls toggleFavorite; tabBtnDeal is
 * bound but gets no click handler here.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.network.BackgroundNetworkManager;
import com.evtabex.abenity.ui.view.OfferDetailTabButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfferOpenedItemView extends OfferOpenedView implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation so a repeated onFinishInflate does not inflate the layout again.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public OfferOpenedItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Returns the view already inflated and bound, ready for bind.
     */
    public static OfferOpenedView create(Context context) {
        OfferOpenedItemView instance = new OfferOpenedItemView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // inflate the layout only once, then bind its views
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_coupon_offer_open_view, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Swaps in this view's notifier so the registration below attaches to it; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // toggleFavorite sends favorite updates through this service.
        networkService = BackgroundNetworkManager.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvOfferTitle = (TextView) hasViews.internalFindViewById(R.id.tvOfferTitle);
        tabBtnDetail = (OfferDetailTabButton) hasViews.internalFindViewById(R.id.tabBtnDetail);
        tabBtnLocation = (OfferDetailTabButton) hasViews.internalFindViewById(R.id.tabBtnLocation);
        tabBtnShare = (OfferDetailTabButton) hasViews.internalFindViewById(R.id.tabBtnShare);
        tabBtnSupport = (OfferDetailTabButton) hasViews.internalFindViewById(R.id.tabBtnSupport);
        tabBtnFavorite = (OfferDetailTabButton) hasViews.internalFindViewById(R.id.tabBtnFavorite);
        tabBtnDeal = (OfferDetailTabButton) hasViews.internalFindViewById(R.id.tabBtnDeal);
        // This container holds whichever detail child view the parent class attaches.
        flViewContainer = (FrameLayout) hasViews.internalFindViewById(R.id.flViewContainer);
        if (tabBtnDetail != null) {
            // Each lambda casts the clicked view back to the tab type so onTabClicked can compare
            // it by identity with the stored tab fields.
            tabBtnDetail.setOnClickListener(view -> onTabClicked((OfferDetailTabButton) view));
        }
        if (tabBtnLocation != null) {
            tabBtnLocation.setOnClickListener(view -> onTabClicked((OfferDetailTabButton) view));
        }
        if (tabBtnShare != null) {
            tabBtnShare.setOnClickListener(view -> onTabClicked((OfferDetailTabButton) view));
        }
        if (tabBtnSupport != null) {
            tabBtnSupport.setOnClickListener(view -> onTabClicked((OfferDetailTabButton) view));
        }
        if (tabBtnFavorite != null) {
            // The favorite tab bypasses onTabClicked because it flips a flag on the offer rather
            // than choosing a detail section.
            tabBtnFavorite.setOnClickListener(view -> toggleFavorite());
        }
    }
}
