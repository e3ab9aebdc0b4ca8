/*
 * Binds a top-level row entirely from its NavigationMenuItem label, which must be non-null.
 * iconView, textView and expandIcon must be assigned before bind, since nothing here creates them.
 */
package com.evtabex.abenity.ui.fragment.navigation.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtabex.abenity.ui.fragment.navigation.NavigationMenuItem;
import com.evtabex.abenity.ui.fragment.navigation.items.NavigationItem;

/**
 * Top-level row: icon, name and expand indicator. The row takes the menu item's id, so the
 * navigation fragment can find it with findViewById.
 */
public abstract class MainItemBase extends ItemViewBase<NavigationItem> {

    protected ImageView iconView;

    protected TextView textView;

    protected ImageView expandIcon;

    public MainItemBase(Context context) {
        super(context);
    }

    @Override
    public void bind(NavigationItem item) {
        super.bind(item);
        NavigationMenuItem label = item.getLabel();
        // Menu id 0 means none, so such rows get NO_ID instead of an id of 0.
        setId(label.getMenuId() != 0 ? label.getMenuId() : NO_ID);
        iconView.setImageResource(label.getIconRes());
        textView.setText(label.getLabel(getContext()));
        // Only expandable items show the indicator; GONE also removes its space.
        expandIcon.setVisibility(label.isExpandable() ? VISIBLE : GONE);
    }
}
