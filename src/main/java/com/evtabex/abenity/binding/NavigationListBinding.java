/*
 * Binds a layout whose LinearLayout root holds one RecyclerView. bind looks it up by
 * rwNavigationList and throws a NullPointerException naming that ID if it is absent. Otherwise it
 * wraps the root, cast to LinearLayout, with the list.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;

public final class NavigationListBinding implements ViewBinding {
    private final LinearLayout rootView;

    @Override
    public View getRoot() {
        return getRootLayout();
    }
    public final RecyclerView navigationList;
    private NavigationListBinding(LinearLayout rootView, RecyclerView navigationList) {
        this.rootView = rootView;
        this.navigationList = navigationList;
    }
    public LinearLayout getRootLayout() {
        return rootView;
    }
    public static NavigationListBinding bind(View rootView) {
        // With a single required view there is no id tracker: the failure message always names
        // rwNavigationList, and the cast on the root happens only after the list is found.
        RecyclerView navigationList = rootView.findViewById(R.id.rwNavigationList);
        if (navigationList == null) {
            String missingId = rootView.getResources().getResourceName(R.id.rwNavigationList);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new NavigationListBinding((LinearLayout) rootView, navigationList);
    }
}
