/*
 * Concrete closed-offer view built with the AndroidAnnotations view helpers. create constructs the
 * view and calls onFinishInflate by hand, which inflates the layout into this view once, guarded
 * by inflated_, and makes the notifier call onViewChanged to look up titleView. init runs in the
 * constructor, so this view is already registered with its own notifier when that notification
 * fires.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.abenity.RichardHarrisLaw.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfferClosedViewImpl
    extends OfferClosedView
    implements HasViews, OnViewChangedListener {

    private boolean inflated_ = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public OfferClosedViewImpl(Context context) {
        super(context);
        init();
    }

    public static OfferClosedView create(Context context) {
        OfferClosedViewImpl instance = new OfferClosedViewImpl(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated_) {
            inflated_ = true;
            inflate(getContext(), R.layout.item_coupon_offer_closed_view, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this one is
        // swapped in for the call and the previous one restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = (TextView) hasViews.internalFindViewById(R.id.tvOfferTitle);
    }

}
