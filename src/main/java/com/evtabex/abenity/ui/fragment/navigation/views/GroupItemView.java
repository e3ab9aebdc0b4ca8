/*
 * Inflates the group navigation item layout into this view and binds its text view and divider.
 * The constructor registers the view with its own notifier. build then calls onFinishInflate,
 * which inflates once and fires the notifier, so onViewChanged runs and fills both fields.
 */
package com.evtabex.abenity.ui.fragment.navigation.views;

import android.content.Context;
import android.view.View;

import com.abenity.RichardHarrisLaw.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupItemView extends GroupItemBase implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public GroupItemView(Context context) {
        super(context);
        this.init();
    }

    /**
     * Runs the inflation step directly, because a view constructed in code gets no onFinishInflate
     * from a layout inflater.
     */
    public static GroupItemBase build(Context context) {
        GroupItemView view = new GroupItemView(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating twice when onFinishInflate is called again.
        if (!this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), R.layout.item_navigation_group_view, this);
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
        this.textView = hasViews.internalFindViewById(R.id.tvItemName);
        // Either field is null if the layout has no matching id.
        this.divider = hasViews.internalFindViewById(R.id.vDivider);
    }
}
