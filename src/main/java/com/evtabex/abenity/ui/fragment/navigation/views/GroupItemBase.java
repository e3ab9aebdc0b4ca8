/*
 * Binds only the text: the label's getLabel result goes into textView, which must already be
 * assigned, since nothing here creates it; bind leaves divider untouched.
 */
package com.evtabex.abenity.ui.fragment.navigation.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtabex.abenity.ui.fragment.navigation.items.NavigationItem;

/**
 * Group header row: the group's title above a divider line.
 */
public abstract class GroupItemBase extends ItemViewBase<NavigationItem> {

    protected TextView textView;

    protected View divider;

    public GroupItemBase(Context context) {
        super(context);
    }

    @Override
    public void bind(NavigationItem item) {
        super.bind(item);
        textView.setText(item.getLabel().getLabel(getContext()));
    }
}
