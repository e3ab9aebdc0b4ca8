/*
 * Inflates the main navigation item layout and binds its icon, text and expand icon views.
 * Construction registers the view with its own notifier, and build then calls onFinishInflate.
 * That call inflates the layout once and fires the notifier, which calls onViewChanged to look up
 * the three views.
 */
package com.evtabex.abenity.ui.fragment.navigation.views;

import android.content.Context;
import android.view.View;

import com.abenity.RichardHarrisLaw.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainItemView extends MainItemBase implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public MainItemView(Context context) {
        super(context);
        this.init();
    }

    /**
     * Triggers inflation directly, as a view made in code receives no onFinishInflate from a
     * layout inflater.
     */
    public static MainItemBase build(Context context) {
        MainItemView view = new MainItemView(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates, and later calls go straight to the superclass.
        if (!this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), R.layout.item_navigation_main_view, this);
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
        // Each lookup returns null when the layout lacks that id.
        this.iconView = hasViews.internalFindViewById(R.id.ivItemIcon);
        this.textView = hasViews.internalFindViewById(R.id.tvItemName);
        this.expandIcon = hasViews.internalFindViewById(R.id.ivExpandIcon);
    }
}
