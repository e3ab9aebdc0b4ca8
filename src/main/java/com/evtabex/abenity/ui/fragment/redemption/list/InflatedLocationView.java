/*
 * Builds a location row view that inflates its own layout and then wires up its address text view.
 * The constructor registers the view as a listener on a private notifier. create then calls
 * onFinishInflate, which inflates the layout into this view once and fires the notifier, so
 * onViewChanged sets addressView before any bind call.
 */
package com.evtabex.abenity.ui.fragment.redemption.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InflatedLocationView extends LocationView implements HasViews, OnViewChangedListener {

    /**
     * This flag is set on the first inflation, so a repeated onFinishInflate call does not add the
     * layout's children a second time.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public InflatedLocationView( Context context ) {
        super( context );
        init();
    }

    public static LocationView create(Context context) {
        InflatedLocationView instance = new InflatedLocationView( context );
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate( getContext(), com.abenity.RichardHarrisLaw.R.layout.item_mobile_redemption_location, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // The static current notifier is swapped for this view's own notifier only during
        // registration, then restored. The listener therefore lands on viewNotifier, and other
        // views keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier( viewNotifier );
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier( previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged( HasViews finder) {
        addressView = ( TextView ) finder.internalFindViewById(com.abenity.RichardHarrisLaw.R.id.tvLocation);
    }

}
