/*
 * Wires the location text view into OfferLocationView through an AndroidAnnotations notifier: init
 * registers the view as its own listener, onFinishInflate inflates the layout once and notifies,
 * and onViewChanged looks up tvOfferLocations and turns on link handling. The order matters,
 * because bindModel in the parent dereferences locationView with !!, so binding before inflation
 * would throw.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.abenity.RichardHarrisLaw.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates item_coupon_offer_location_view and binds tvOfferLocations. create returns the view
 * already inflated.
 */
public final class OfferLocationItemView extends OfferLocationView implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate; once true, later calls skip inflation and notification and only run
     * the superclass step.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * The only constructor; it calls init before any inflation, so the listener is registered by
     * the time onFinishInflate notifies.
     */
    public OfferLocationItemView(Context context) {
        super(context);
        init();
    }

    public static OfferLocationView create(Context context) {
        OfferLocationItemView instance = new OfferLocationItemView(context);
        // Needed for views built in code. The flag prevents a second inflation.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // inflate the layout only once, then bind its views
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_coupon_offer_location_view, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Registers this view on its own notifier, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The notifier's listeners reach child views through this method; here it searches this
        // view's own hierarchy.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        locationView = (TextView) hasViews.internalFindViewById(R.id.tvOfferLocations);
        // Must come after the assignment above so it sees the bound text view. It runs once per
        // inflation.
        initLinkMovement();
    }

}
