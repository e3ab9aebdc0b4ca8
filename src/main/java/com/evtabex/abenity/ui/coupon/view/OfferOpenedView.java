/*
 * Shows an expanded offer with a tab bar and one detail child view borrowed from the list adapter.
 * bind records the adapter and row position, refreshes the tab states, and swaps the child holder
 * when it no longer matches the item's detail type. onTabClicked changes the detail type on the
 * bound item and asks the adapter to redraw this row, which leads back to bind. currentChildHolder
 * is the shared state: bindChildView sets it and only detachChildView clears it, handing the
 * holder back so the adapter can recycle it.
 */
package com.evtabex.abenity.ui.coupon.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtabex.abenity.domain.model.coupon.OfferModel;
import com.evtabex.abenity.network.NetworkManager;
import com.evtabex.abenity.ui.coupon.CouponListAdapter;
import com.evtabex.abenity.ui.coupon.item.ItemType;
import com.evtabex.abenity.ui.coupon.item.ListItem;
import com.evtabex.abenity.ui.coupon.item.OfferItem;
import com.evtabex.abenity.ui.view.OfferDetailTabButton;
import com.evtabex.abenity.ui.adapter.TypedViewHolder;

public class OfferOpenedView extends ItemView<OfferItem> {

    protected TextView tvOfferTitle;

    protected OfferDetailTabButton tabBtnDetail;

    protected OfferDetailTabButton tabBtnLocation;

    protected OfferDetailTabButton tabBtnShare;

    protected OfferDetailTabButton tabBtnSupport;

    protected OfferDetailTabButton tabBtnFavorite;

    protected OfferDetailTabButton tabBtnDeal;

    protected FrameLayout flViewContainer;

    protected NetworkManager networkService;

    /**
     * This is the detail holder now inside flViewContainer, or null when none is attached; its
     * item view type is compared with the detail type's ordinal to decide whether it can be
     * reused.
     */
    protected TypedViewHolder<ItemView<ListItem>> currentChildHolder;

    /**
     * Set by bind and used by onTabClicked to redraw this row at the index it was bound with.
     */
    protected RecyclerView.Adapter recyclerAdapter;

    protected int position;

    public OfferOpenedView(Context context) {
        super(context, ItemType.OFFER_OPENED);
    }

    // refresh the item when the detail type was updated, otherwise handle it as a plain click
    public void onTabClicked(OfferDetailTabButton tab) {
        // Example: tapping tabBtnLocation calls updateDetailType(OFFER_LOCATION). If that returns
        // true, the row is redrawn. If it returns false, or the tab matches none of the four, the
        // tap is passed on as a click on the whole row. Short-circuiting means only the matching
        // tab's update is ever called.
        if (((tab == tabBtnDetail) && boundModel.updateDetailType(ItemType.OFFER_DETAIL))
                || ((tab == tabBtnLocation) && boundModel.updateDetailType(ItemType.OFFER_LOCATION))
                || ((tab == tabBtnShare) && boundModel.updateDetailType(ItemType.OFFER_SHARE))
                || ((tab == tabBtnSupport) && boundModel.updateDetailType(ItemType.OFFER_SUPPORT))) {

            recyclerAdapter.notifyItemChanged(position);
        }
        else {
            performClick();
        }
    }

    public void toggleFavorite() {
        // Reads the offer from the second slot of the bound pair, so bind must have run first.
        OfferModel offer = boundModel.getValue().second;
        offer.setRedeemed(!offer.isRedeemed());
        tabBtnFavorite.setActive(offer.isRedeemed());
        networkService.updateFavorite(offer.getOfferId(), offer.isRedeemed());
    }

    public void bind(OfferItem offerItem, CouponListAdapter adapter, int index) {
        // Stores the item first so boundModel is available to later tab clicks.
        super.bindModel(offerItem);
        recyclerAdapter = adapter;
        position = index;
        OfferModel offer = offerItem.getValue().second;
        tvOfferTitle.setText(offer.getImageUrl());
        updateTabs(offerItem, offer);
        bindChildView(offerItem, adapter);
        // Reset on every bind because row views are reused. The tab is hidden only when the
        // coupon's vendor has a provider that reports isActive.
        tabBtnFavorite.setVisibility(View.VISIBLE);
        if(offerItem.getValue() != null && offerItem.getValue().first != null) {
            if(offerItem.getValue().first.getVendorModel().getProvider() != null) {
                if(offerItem.getValue().first.getVendorModel().getProvider().isActive()) {
                    tabBtnFavorite.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindChildView(OfferItem offerItem, CouponListAdapter adapter) {
        // Example: a holder built for OFFER_DETAIL while the item now asks for OFFER_SHARE has a
        // different ordinal, so it is removed from the container and returned to the adapter,
        // leaving the field null for the branch below.
        if (currentChildHolder != null && currentChildHolder.getItemViewType() != offerItem.getDetailType().ordinal()) {
            RecyclerView.ViewHolder holder = detachChildView();
            adapter.recycleViewHolder(holder);
        }
        if (currentChildHolder == null) {
            // Gets a holder for the new type from the adapter and adds its view; if the adapter
            // returned anything other than a TypedViewHolder, this cast would throw.
            currentChildHolder = (TypedViewHolder<ItemView<ListItem>>) adapter.obtainViewHolder(offerItem.getDetailType());
            flViewContainer.addView(currentChildHolder.getView());
        }
        // The child is bound with the whole offer item, whether the holder was kept or newly
        // obtained.
        currentChildHolder.getView().bindModel(offerItem);
    }

    private void updateTabs(final OfferItem offerItem, final OfferModel offer) {
        tabBtnDetail.setActive(offerItem.getDetailType() == ItemType.OFFER_DETAIL);
        // The location tab shows only when the offer's sort order is positive; zero or a negative
        // value hides it.
        tabBtnLocation.setVisibility(offer.getSortOrder() > 0 ? View.VISIBLE : View.GONE);
        tabBtnLocation.setActive(offerItem.getDetailType() == ItemType.OFFER_LOCATION);
        tabBtnShare.setActive(offerItem.getDetailType() == ItemType.OFFER_SHARE);
        tabBtnSupport.setActive(offerItem.getDetailType() == ItemType.OFFER_SUPPORT);
        tabBtnFavorite.setActive(offer.isRedeemed());
        tabBtnDeal.setVisibility(offer.isActive() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the removed holder, or null when none was attached, so the caller can pass it to
     * recycling; the next bind then obtains a fresh holder.
     */
    public RecyclerView.ViewHolder detachChildView() {
        TypedViewHolder<ItemView<ListItem>> holder = currentChildHolder;
        if (holder != null) {
            flViewContainer.removeView(holder.getView());
            currentChildHolder = null;
        }
        return holder;
    }
}
