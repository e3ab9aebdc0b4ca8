/*
 * Shows an offer's locations in a two-column grid under a full-width first row, and opens the
 * redemption detail screen for a tapped location. loadData first reads offer and vendor through
 * the base class, then builds the adapter. locationsList must already be set when loadData runs.
 */
package com.evtabex.abenity.ui.fragment.redemption;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtabex.abenity.domain.model.coupon.OfferLocationModel;
import com.evtabex.abenity.router.Router;
import com.evtabex.abenity.router.Screen;
import com.evtabex.abenity.ui.fragment.redemption.list.LocationClickListener;
import com.evtabex.abenity.ui.fragment.redemption.list.RedemptionAdapter;

import java.util.List;

public class LocationListFragment extends RedemptionBaseFragment implements LocationClickListener {
    /**
     * Assigned from the layout by RedemptionLocationsFragment before loadData runs.
     */
    protected RecyclerView locationsList;

    protected RedemptionAdapter adapter;

    @Override
    protected void loadData() {
        super.loadData();
        populateLocations(offer.getLocations());
    }

    @Override
    public void onResume() {
        super.onResume();
        logScreen("Mobile Redemption View");
    }

    private void populateLocations(List<OfferLocationModel> locations) {

        adapter = new RedemptionAdapter(getHostActivity(), offer, vendor);
        // A null entry fills position 0, the slot the span lookup widens to two columns, so the
        // locations start at position 1.
        adapter.insertItem(0, null);
        adapter.addAll(locations);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // The first item spans both columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With the null entry plus 3 locations, position 0 fills a whole row and positions
                // 1 to 3 fill rows of two.
                return position == 0 ? 2 : 1;
            }
        });

        locationsList.setLayoutManager(layoutManager);
        locationsList.setAdapter(adapter);

        adapter.setClickListener(this);
    }

    @Override
    public void onLocationClick(OfferLocationModel location) {
        // These keys must match the ones readArguments reads back on the detail screen; the
        // capacity of 3 matches the three entries.
        Bundle arguments = new Bundle(3);
        arguments.putParcelable("BUNDLE_OFFER", offer);
        arguments.putParcelable("BUNDLE_VENDOR", vendor);
        arguments.putParcelable("BUNDLE_LOCATION", location);
        Router.getInstance().showScreen(Screen.MOBILE_REDEMPTION_DETAIL, arguments, true);
    }
}
