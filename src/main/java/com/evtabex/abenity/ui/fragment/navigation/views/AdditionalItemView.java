/*
 * Inflates the additional navigation item layout into this view and binds its text view through
 * the view-change notifier. The constructor registers the view with its own notifier. build then
 * calls onFinishInflate, which inflates once and notifies, and that notification leads to
 * onViewChanged filling textView.
 */
package com.evtabex.abenity.ui.fragment.navigation.views;

import android.content.Context;
import android.view.View;

import com.abenity.RichardHarrisLaw.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdditionalItemView extends AdditionalItemBase implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public AdditionalItemView(Context context) {
        super(context);
        this.init();
    }

    /**
     * Calls onFinishInflate itself, since a view made in code gets no inflation callback from a
     * layout inflater.
     */
    public static AdditionalItemBase build(Context context) {
        AdditionalItemView view = new AdditionalItemView(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating the layout again.
        if (!this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), R.layout.item_navigation_additional_view, this);
            this.notifier.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    // Registers this view for view-change callbacks while its own notifier is active.
    private void init() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Yields null if the layout lacks this id.
        this.textView = hasViews.internalFindViewById(R.id.tvItemName);
    }
}
