/*
 * Gives typed access to an empty-list layout: a text view and a fade view under a
 * SlideLinearLayout root. The static bind method looks up both children, stores them with the root
 * cast to SlideLinearLayout, and throws a NullPointerException naming the first ID it could not
 * find.
 */
package com.evtabex.abenity.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.ui.view.SlideLinearLayout;

public final class EmptyLocationListBinding implements ViewBinding {
    private final SlideLinearLayout rootView;

    @Override
    public View getRoot() {
        return getRootLayout();
    }
    public final TextView emptyText;
    public final View listFade;
    private EmptyLocationListBinding(SlideLinearLayout rootView, TextView emptyText, View listFade) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.listFade = listFade;
    }
    public SlideLinearLayout getRootLayout() {
        return rootView;
    }
    public static EmptyLocationListBinding bind(View rootView) {
        // Set to each ID just before its lookup, so a failure names the missing view; if
        // tvEmptyView is found but vManualLocationListFade is not, the message names
        // vManualLocationListFade.
        int id;
        id = R.id.tvEmptyView;
        TextView emptyText = rootView.findViewById(R.id.tvEmptyView);
        if (emptyText != null) {
            id = R.id.vManualLocationListFade;
            View listFade = rootView.findViewById(R.id.vManualLocationListFade);
            if (listFade != null) {
                return new EmptyLocationListBinding((SlideLinearLayout) rootView, emptyText, listFade);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
