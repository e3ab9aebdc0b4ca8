/*
 * Binds a layout that pairs a CirclePageIndicator with a ViewPager under a SlideLinearLayout root.
 * bind checks the indicator first and the pager second, and throws a NullPointerException naming
 * the first one missing. Otherwise it builds the binding with the root cast to SlideLinearLayout.
 */
package com.evtabex.abenity.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.ui.view.CirclePageIndicator;
import com.evtabex.abenity.ui.view.SlideLinearLayout;

public final class PagerIndicatorBinding implements ViewBinding {
    private final SlideLinearLayout rootView;

    @Override
    public View getRoot() {
        return getRootLayout();
    }
    public final CirclePageIndicator pageIndicator;
    public final ViewPager perksPager;
    private PagerIndicatorBinding(SlideLinearLayout rootView, CirclePageIndicator pageIndicator,
            ViewPager perksPager) {
        this.rootView = rootView;
        this.pageIndicator = pageIndicator;
        this.perksPager = perksPager;
    }
    public SlideLinearLayout getRootLayout() {
        return rootView;
    }
    public static PagerIndicatorBinding bind(View rootView) {
        // Holds the ID under lookup; if both views are missing, only pageIndicator is reported
        // because the pager lookup never runs.
        int id;
        id = R.id.pageIndicator;
        CirclePageIndicator pageIndicator = rootView.findViewById(R.id.pageIndicator);
        if (pageIndicator != null) {
            id = R.id.perksPager;
            ViewPager perksPager = rootView.findViewById(R.id.perksPager);
            if (perksPager != null) {
                // Both views were found; a root that is not a SlideLinearLayout still fails here
                // with ClassCastException.
                return new PagerIndicatorBinding((SlideLinearLayout) rootView, pageIndicator, perksPager);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
