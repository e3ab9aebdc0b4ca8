/*
 * Builds the search title row in code. The constructor registers this view with its own notifier,
 * and the first onFinishInflate inflates the layout and notifies that notifier, so onViewChanged
 * stores the title and edit icon views.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.abenity.RichardHarrisLaw.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates item_offer_search and binds titleText and editIcon, both of which bindModel uses without
 * null checks.
 */
public final class SearchTitleItemView extends SearchTitleView implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation so a repeated onFinishInflate does not add the layout again.
     */
    private boolean alreadyInflated = false;

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public SearchTitleItemView(Context context) {
        super(context);
        init();
    }

    public static SearchTitleView create(Context context) {
        SearchTitleItemView instance = new SearchTitleItemView(context);
        // Returned already inflated, so bindModel can be called right away.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // inflate the layout only once, then bind its views
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.item_offer_search, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // Registration attaches to this view's notifier because it was made current on the line
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restores whatever notifier was current before, so the swap has no lasting effect outside
        // this view.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts expect a TextView and an ImageView at these ids; any other widget type would
        // throw ClassCastException here.
        titleText = (TextView) hasViews.internalFindViewById(R.id.tvSearchTitle);
        editIcon = (ImageView) hasViews.internalFindViewById(R.id.ivEdit);
    }

}
