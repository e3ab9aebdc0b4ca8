/*
 * Sub-item row of the navigation list, bound either from a menu item or from program content,
 * showing one bulleted line of text.
 */
package com.evtabex.abenity.ui.fragment.navigation.views;

import android.content.Context;
import android.widget.TextView;

import com.evtabex.abenity.domain.model.program.ProgramNode;
import com.evtabex.abenity.ui.fragment.navigation.NavigationMenuItem;
import com.evtabex.abenity.ui.fragment.navigation.items.NavigationItem;

public class AdditionalItemBase extends ItemViewBase<NavigationItem> {

    protected TextView textView;

    @Override
    public void bind(NavigationItem item) {
        super.bind(item);
        NavigationMenuItem label = item.getLabel();
        ProgramNode node = item.getContent();
        // Only a labelled item with a nonzero menu id gets an id; content rows and items without a
        // menu id get NO_ID, so findViewById cannot reach them.
        setId(label != null && label.getMenuId() != 0 ? label.getMenuId() : NO_ID);
        // A non-null label wins. Otherwise the content's description is shown after the bullet,
        // e.g. "• Dining".
        textView.setText(String.format("\u2022 %s", label == null ? node.getDescription() : label.getLabel(getContext())));
    }

    public AdditionalItemBase(Context context) {
        super(context);
    }
}
