/*
 * Builds the filter row in code. The constructor registers the view with its own notifier. The
 * first onFinishInflate inflates the layout and notifies that notifier, and its onViewChanged
 * callback stores the looked-up views in the inherited fields.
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
 * Inflates item_offer_filter and binds filterText and the top divider, which bindModel uses without
 * null checks.
 */
public final class OfferFilterItemView extends OfferFilterView implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation so a repeated onFinishInflate does not add the layout twice.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public OfferFilterItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Calls onFinishInflate right after construction, so the returned view already holds its
     * layout and bound fields.
     */
    public static OfferFilterView create(Context context) {
        OfferFilterItemView instance = new OfferFilterItemView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // inflate the layout only once, then bind its views
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_offer_filter, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Makes this view's notifier current only while the listener registers, so the
        // registration lands on it and not on another view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Puts the earlier notifier back, so only this view's notifier holds the registration.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        filterText = (TextView) hasViews.internalFindViewById(R.id.tvFilterText);
        // Kept as a plain View because bindModel only changes its visibility.
        topDividerView = hasViews.internalFindViewById(R.id.vFilterTopDivider);
    }
}
