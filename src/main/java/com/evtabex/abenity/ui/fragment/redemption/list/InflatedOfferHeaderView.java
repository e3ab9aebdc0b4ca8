/*
 * Builds an offer header row view that inflates its own layout and wires up its logo, title and
 * vendor name views. Construction registers the view as a listener on a private notifier. create
 * then runs onFinishInflate, which inflates the layout once and fires the notifier. That way
 * onViewChanged fills the three fields that OfferHeaderView.bind uses before bind runs.
 */
package com.evtabex.abenity.ui.fragment.redemption.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InflatedOfferHeaderView extends OfferHeaderView implements HasViews, OnViewChangedListener {

    /**
     * This flag is set on the first inflation, so a repeated onFinishInflate call does not inflate
     * the layout into this view a second time.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public InflatedOfferHeaderView( Context context ) {
        super( context );
        init();
    }

    public static OfferHeaderView create(Context context) {
        InflatedOfferHeaderView instance = new InflatedOfferHeaderView( context );
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate( getContext(), com.abenity.RichardHarrisLaw.R.layout.item_mobile_redemption_header, this);
            // This call must come after inflate, since onViewChanged looks up the views just
            // added. It reaches this view because init registered it on viewNotifier.
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // The static notifier is replaced only around the registration call and then put back, so
        // this listener is attached to viewNotifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier( viewNotifier );
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier( previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This lookup is unchecked, so a wrong id and type pair fails at the caller's cast.
        return findViewById(id);
    }

    @Override
    public void onViewChanged( HasViews finder) {
        logoImage = ( ImageView ) finder.internalFindViewById(com.abenity.RichardHarrisLaw.R.id.ivMobileRedemptionLogo);
        offerTitle = ( TextView ) finder.internalFindViewById(com.abenity.RichardHarrisLaw.R.id.tvOfferTitle);
        vendorName = ( TextView ) finder.internalFindViewById(com.abenity.RichardHarrisLaw.R.id.tvVendorName);
    }

}
