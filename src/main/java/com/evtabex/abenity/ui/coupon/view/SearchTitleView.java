/*
 * Shows the heading above search or local results, built from the item's label and the stored user
 * location. bindModel sets the edit icon's visibility from the label, then picks the search or
 * local wording from isSearch. With no stored location the whole row is hidden. Tapping the edit
 * icon replaces the current screen with the location screen.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtabex.abenity.TheApplication;
import com.evtabex.abenity.domain.model.user.UserLocationModel;
import com.evtabex.abenity.domain.storage.LocalStorage;
import com.evtabex.abenity.router.Router;
import com.evtabex.abenity.router.Screen;
import com.evtabex.abenity.ui.coupon.item.ItemLabel;
import com.evtabex.abenity.ui.coupon.item.ItemType;
import com.evtabex.abenity.ui.coupon.item.ListItem;
import com.evtabex.abenity.util.UiConstants;

public class SearchTitleView extends ItemView<ListItem<ItemLabel>>  {

    protected LocalStorage localStorage;

    protected TextView titleText;

    protected ImageView editIcon;

    /**
     * Defaults to search mode. Call setIsSearch before bindModel, because the flag is read only
     * there.
     */
    private boolean isSearch = true;

    public SearchTitleView(Context context) {
        super(context, ItemType.SEARCH_TITLE);
        this.localStorage = TheApplication.appContext.getLocalStorage();
    }

    public void setIsSearch(boolean value) {
        isSearch = value;
    }

    @Override
    public void bindModel(ListItem<ItemLabel> value) {
        super.bindModel(value);
        // Set again on each bind; the handler ignores the item, so every row behaves the same.
        editIcon.setOnClickListener(v -> onEditClicked(v));
        if(value.getValue().getShowEditIcon()) {
            editIcon.setVisibility(View.VISIBLE);
        }
        else {
            editIcon.setVisibility(View.GONE);
        }

        // Read on each bind, so a changed location shows up the next time the row is bound.
        UserLocationModel location = localStorage.getUserLocation();
        if (location != null) {
            if (isSearch) {
                // Example: label text pizza with location Springfield and postal code 12345 gives
                // "pizza" Offers Found in, a line break, then Springfield (12345).
                titleText.setText(String.format(UiConstants.locale, "\"%s\" Offers Found in\n%s (%s)", value.getValue().getText(),
                        location.getName(), location.getPostalCode()));
            }
            else {
                titleText.setText(String.format(UiConstants.locale, "Local offers within %s miles\nof %s (%s)", "40",
                        location.getName(), location.getPostalCode()));
            }
            // Made visible again explicitly because a reused row may have been hidden by an
            // earlier bind that had no location.
            setVisibility(VISIBLE);
        }
        else {
            setVisibility(GONE);
        }
    }

    private static void onEditClicked(View v) {
        // Static and free of row state, so every edit icon leads to the same location screen.
        Router.getInstance().replaceScreen(Screen.LOCATION, true, false);
    }
}
