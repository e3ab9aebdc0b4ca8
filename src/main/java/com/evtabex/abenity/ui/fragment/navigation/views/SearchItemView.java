/*
 * Inflates the search item layout, binds its search field and clear button, and wires the button's
 * click to clearSearch. The constructor registers the view with its own notifier. build then calls
 * onFinishInflate, which inflates once and fires the notifier so that onViewChanged performs the
 * lookups.
 */
package com.evtabex.abenity.ui.fragment.navigation.views;

import android.content.Context;
import android.view.View;

import com.abenity.RichardHarrisLaw.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchItemView extends SearchItemBase implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public SearchItemView(Context context) {
        super(context);
        this.init();
    }

    /**
     * Inflates right away, because a view constructed in code gets no onFinishInflate from a
     * layout inflater.
     */
    public static SearchItemBase build(Context context) {
        SearchItemView view = new SearchItemView(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // Prevents a second inflation if onFinishInflate runs again.
        if (!this.inflated) {
            this.inflated = true;
            inflate(this.getContext(), R.layout.item_navigation_search_view, this);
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
        this.searchField = hasViews.internalFindViewById(R.id.etSearchView);
        this.clearButton = hasViews.internalFindViewById(R.id.ibClearSearch);
        // The click handler is attached only when the layout supplies a clear button.
        if (clearButton != null) {
            this.clearButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchItemView.this.clearSearch();
                }
            });
        }
        // Runs after both lookups, once per inflation, since the notifier fires only on the first
        // onFinishInflate.
        this.setupFocusOnTouch();
    }
}
