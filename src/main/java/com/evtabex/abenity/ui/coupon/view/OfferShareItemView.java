/*
 * Builds the share panel in code. init registers the view with a private notifier and gets the
 * background network manager, which getMainLink needs for the host. The first onFinishInflate
 * inflates item_coupon_offer_share_view and fires onViewChanged. That callback stores no fields;
 * it only finds the two share icons and wires them to the superclass share and copy actions.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.view.View;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.network.BackgroundNetworkManager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfferShareItemView extends OfferShareView implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation so a repeated onFinishInflate skips inflating again.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public OfferShareItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Returns the panel already inflated, with its icon listeners attached.
     */
    public static OfferShareView create(Context context) {
        OfferShareItemView instance = new OfferShareItemView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // inflate the layout only once, then bind its views
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_coupon_offer_share_view, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Swaps in this view's notifier for the registration, and the original is restored after
        // it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This has to be set before any share or copy tap, because getMainLink reads the domain
        // from it.
        networkService = BackgroundNetworkManager.getInstance(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View smsShareView = hasViews.internalFindViewById(R.id.ivSmsShare);
        View copyLinkView = hasViews.internalFindViewById(R.id.ivCopyLink);
        // An icon missing from the layout is skipped, and its action is then never wired.
        if (smsShareView != null) {
            smsShareView.setOnClickListener(view -> shareOffer());
        }
        if (copyLinkView != null) {
            copyLinkView.setOnClickListener(view -> copyLink());
        }
    }
}
