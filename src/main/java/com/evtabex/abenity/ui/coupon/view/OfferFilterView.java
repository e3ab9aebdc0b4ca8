/*
 * Shows a one-line summary of the stored filter and sort order, and shows or hides a top divider
 * based on the item's boolean value.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.TheApplication;
import com.evtabex.abenity.domain.storage.LocalStorage;
import com.evtabex.abenity.models.Filter;
import com.evtabex.abenity.models.SortType;
import com.evtabex.abenity.ui.coupon.item.ItemType;
import com.evtabex.abenity.ui.coupon.item.ListItem;

public class OfferFilterView extends ItemView<ListItem<Boolean>> {

    protected TextView filterText;

    protected View topDividerView;

    protected LocalStorage localStorage;

    public OfferFilterView(Context context) {
        super(context, ItemType.FILTER);
        // The storage is read again on every bindModel, so the label always shows the current
        // filter and sort.
        localStorage = TheApplication.appContext.getLocalStorage();

        // Set once in the constructor, so a reused row keeps the same background across binds.
        setBackgroundResource(R.drawable.selector_filter_item);
    }

    @Override
    public void bindModel(ListItem<Boolean> value) {
        super.bindModel(value);
        Filter filter = localStorage.getFilter();
        SortType sortType = localStorage.getSortType();
        // Example: a filter titled All and a sort titled Distance give "Filter: All, Sort
        // Distance"; only the first label is followed by a colon.
        filterText.setText(String.format("Filter: %s, Sort %s", filter.getShowableTitle(), sortType.getFilterViewTitle()));
        // True shows the divider and false removes it from the layout; a null value would throw
        // when it is unboxed.
        topDividerView.setVisibility(value.getValue() ? View.VISIBLE : View.GONE);
    }
}
