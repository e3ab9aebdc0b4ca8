/*
 * Feeds a RecyclerView of coupon rows built from ListItem objects. Each item's ItemType ordinal is
 * its view type, and createTypedItemView turns that number back into a view through
 * ItemType.create. Taps on closed and opened offer rows flip the OfferItem's type and call
 * notifyItemChanged, so the row is rebound with the other view kind, and the listener is told of
 * each tap. When an opened offer row is recycled, its nested child holder goes back into the
 * list's own pool, which obtainViewHolder also draws from. onItemsReady fills couponOffers but
 * adds no rows; rows change only through addItem and prependItem.
 */
package com.evtabex.abenity.ui.coupon;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtabex.abenity.domain.model.coupon.CouponModel;
import com.evtabex.abenity.domain.model.coupon.OfferModel;
import com.evtabex.abenity.ui.adapter.BaseRecyclerAdapter;
import com.evtabex.abenity.ui.adapter.ItemsCallback;
import com.evtabex.abenity.ui.adapter.TypedViewHolder;
import com.evtabex.abenity.ui.coupon.item.CouponItem;
import com.evtabex.abenity.ui.coupon.item.ItemType;
import com.evtabex.abenity.ui.coupon.item.ListItem;
import com.evtabex.abenity.ui.coupon.item.OfferItem;
import com.evtabex.abenity.ui.coupon.view.ItemView;
import com.evtabex.abenity.ui.coupon.view.OfferClosedView;
import com.evtabex.abenity.ui.coupon.view.OfferFilterView;
import com.evtabex.abenity.ui.coupon.view.OfferItemView;
import com.evtabex.abenity.ui.coupon.view.OfferOpenedView;
import com.evtabex.abenity.ui.coupon.view.SearchTitleView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter over two lists: the base class's items drives positions and view types, while
 * addedItems holds what was added here. addItem and prependItem keep both in step.
 */
public class CouponListAdapter extends BaseRecyclerAdapter<ListItem, ItemView> implements ItemsCallback<CouponModel> {

    protected ArrayList<ListItem> addedItems = new ArrayList<>();
    /**
     * Neither CouponItem nor ListItem overrides equals or hashCode, so a lookup needs the very
     * instance onItemsReady created. Each value is the same list object that the item's getOffers
     * returns.
     */
    protected HashMap<CouponItem, ArrayList<OfferItem>> couponOffers = new HashMap<>();
    protected boolean showEndDate;
    protected boolean showDistance;
    protected String domain;
    protected RecyclerView recyclerView;
    /**
     * Null until setRecyclerView runs; obtainViewHolder, recycleViewHolder and releaseOpenedOffer
     * use it without a null check.
     */
    protected RecyclerView.RecycledViewPool recycledViewPool;
    protected CouponClickListener listener;
    protected int filterPosition;

    /**
     * The ordinal must round-trip through createTypedItemView's values() lookup. An OfferItem's
     * type changes when it opens or closes, so after a toggle the same position reports a new view
     * type and gets a view of the other kind.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    @Override
    protected ItemView createItemView(ViewGroup parent, int viewType) {
        return createTypedItemView(parent, viewType);
    }

    /**
     * Example: OFFER_CLOSED has ordinal 5, so values()[5] gives OFFER_CLOSED, whose create builds
     * an OfferClosedViewImpl. A number outside 0 to 10 throws ArrayIndexOutOfBoundsException.
     */
    protected ItemView createTypedItemView(ViewGroup parent, int viewType) {
        return ItemType.values()[viewType].create(parent.getContext());
    }

    public CouponListAdapter(boolean showEndDate, boolean showDistance, String domain) {
        this.showEndDate = showEndDate;
        this.showDistance = showDistance;
        this.domain = domain;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recycledViewPool = recyclerView.getRecycledViewPool();
    }

    /**
     * Requires setRecyclerView first, or recycledViewPool is null. A holder of the requested type
     * comes from the list's own pool when one is free; otherwise createViewHolder builds one.
     */
    public RecyclerView.ViewHolder obtainViewHolder(ItemType holderType) {
        int type = holderType.ordinal();
        RecyclerView.ViewHolder holder = recycledViewPool.getRecycledView(type);
        return holder != null ? holder : createViewHolder(recyclerView, type);
    }

    public void recycleViewHolder(RecyclerView.ViewHolder holder) {
        recycledViewPool.putRecycledView(holder);
    }

    /**
     * Recycling goes entirely through releaseOpenedOffer, which runs the base step itself. The
     * cast assumes every holder here is a TypedViewHolder.
     */
    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        releaseOpenedOffer((TypedViewHolder<ItemView>) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TypedViewHolder<ItemView>) holder, position);
    }

    /**
     * Only an OFFER_OPENED view gives up a child holder, and that holder returns to the shared
     * pool instead of staying tied to the recycled parent. A null from detachChildView means there
     * is nothing to return.
     */
    public void releaseOpenedOffer(final TypedViewHolder<ItemView> holder) {
        super.onViewRecycled(holder);

        if (holder.getView().getViewType() == ItemType.OFFER_OPENED) {
            OfferOpenedView parent = (OfferOpenedView) holder.getView();

            RecyclerView.ViewHolder detailHolder = parent.detachChildView();
            if (detailHolder != null)
                recycleViewHolder(detailHolder);
        }
    }

    /**
     * The second argument is read as an ItemType ordinal, not a position. Only OFFER_OPENED,
     * FILTER and OFFER_CLOSED holders get a click listener here. Because the handlers look up the
     * item at click time, one listener stays correct however often the holder is rebound.
     */
    @Override
    public void bindViewHolder(final TypedViewHolder<ItemView> holder, int viewType) {
        super.bindViewHolder(holder, viewType);

        ItemType type = ItemType.values()[viewType];

        switch (type) {
            case OFFER_OPENED:
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row being removed has no position and ignores the tap.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        OfferItem offerItem = (OfferItem) items.get(holder.getAdapterPosition());
                        // Toggling changes the item's type and so its view type, and
                        // notifyItemChanged runs only when the state actually changed. The
                        // listener hears every click. The position is read at click time, because
                        // the same holder is bound to different items.
                        if (offerItem.close())
                            notifyItemChanged(holder.getAdapterPosition());
                        if (listener != null)
                            listener.onOfferClick(offerItem, holder);
                    }
                });
                break;
            case FILTER:
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onFilterClick(holder);
                    }
                });
                break;
            case OFFER_CLOSED:
                holder.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row being removed has no position and ignores the tap.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                            return;
                        OfferItem offerItem = (OfferItem) items.get(holder.getAdapterPosition());
                        // open returns false when the item is already opened, so no redraw is
                        // asked for, but the listener is still told.
                        if (offerItem.open())
                            notifyItemChanged(holder.getAdapterPosition());
                        if (listener != null)
                            listener.onOfferClick(offerItem, holder);
                    }
                });
                break;
        }
    }

    /**
     * Each cast to a concrete view class holds because the holder was created for the view type
     * getItemViewType reported, which is this same item type.
     */
    public void bindItem(TypedViewHolder<ItemView> holder, int position) {
        ListItem item = items.get(position);

        switch (item.getType()) {
            case FILTER:
                OfferFilterView filterView = (OfferFilterView) holder.getView();
                // The filter's value becomes whether more than one item was added: one added item
                // gives false, two give true.
                item.setValue(addedItems.size() > 1);
                filterView.bindModel(item);
                break;
            case TITLE:
                OfferItemView offerItemView = (OfferItemView) holder.getView();
                offerItemView.bind((CouponItem) item, showEndDate, showDistance, domain, isSeparatorNeeded(position));
                break;
            case SEARCH_TITLE:
                ((SearchTitleView) holder.getView()).bindModel(item);
                break;
            case NEARBY_TITLE:
                SearchTitleView titleView = (SearchTitleView) holder.getView();
                titleView.setIsSearch(false);
                titleView.bindModel(item);
                // falls through to FAVORITES
            case FAVORITES:
                holder.getView().bindModel(item);
                break;
            case OFFER_CLOSED:
                ((OfferClosedView) holder.getView()).bindModel((OfferItem) item);
                break;
            case OFFER_OPENED:
                ((OfferOpenedView) holder.getView()).bind((OfferItem) item, this, position);
                break;
        }
    }

    /**
     * False only at the position equal to the count of added items when none of them is a FILTER.
     * Example: three added items and no filter give false at position 3 and true elsewhere; with a
     * filter among them every position gives true.
     */
    protected boolean isSeparatorNeeded(int position) {
        return position != addedItems.size() || containsFilter();
    }

    /**
     * Ends true as soon as a FILTER item is found, and the loop stops there; an empty list or one
     * without a FILTER gives false.
     */
    protected boolean containsFilter() {
        boolean result = false;
        for (ListItem listItem : addedItems) {
            if (listItem.getType() == ItemType.FILTER)
                result = true;
            else
                result = false;
            if (result)
                break;
        }
        return result;
    }

    /**
     * The size is read before appending, so the insert is reported at the new item's index: with 4
     * items the new one lands at 4.
     */
    public void addItem(ListItem listItem) {
        int itemCount = items.size();

        addedItems.add(listItem);
        items.add(listItem);

        notifyItemInserted(itemCount);
    }

    /**
     * Every existing row shifts down by one, and notifyItemInserted(0) lets the list move them.
     */
    public void prependItem(ListItem listItem) {
        addedItems.add(0, listItem);
        items.add(0, listItem);

        notifyItemInserted(0);
    }

    /**
     * Returns the live map, which the next onItemsReady clears.
     */
    public HashMap<CouponItem, ArrayList<OfferItem>> getCouponOffers() {
        return couponOffers;
    }

    /**
     * Returns the live addedItems list, not a copy.
     */
    public ArrayList<ListItem> getItems() {
        return addedItems;
    }

    /**
     * Each CouponModel becomes a CouponItem whose position is its index in the input, so three
     * models get 0, 1 and 2. A model with no offer list gets an empty one, so getFirstOffer and
     * getVendor on that item return null instead of throwing. No notify call is made.
     */
    @Override
    public void onItemsReady(ArrayList<CouponModel> couponModelList) {
        // A reload replaces the coupons of the previous one.
        couponOffers.clear();
        int position = 0;
        CouponItem couponItem;
        for (CouponModel couponModel : couponModelList) {
            couponItem = new CouponItem(couponModel);
            couponItem.position = position;

            if (couponModel.getOfferModelList() != null) {
                ArrayList<OfferItem> offerItems = new ArrayList<>(couponModel.getOfferModelList().size());
                for (OfferModel offerModel : couponModel.getOfferModelList()) {
                    offerItems.add(new OfferItem(couponModel, offerModel));
                }
                couponItem.setOffers(offerItems);
            } else
                couponItem.setOffers(new ArrayList<OfferItem>());

            couponOffers.put(couponItem, couponItem.getOffers());
            position++;
        }
    }

    public void setFilterPosition(int filterPosition) {
        this.filterPosition = filterPosition;
    }

    public void setListener(CouponClickListener listener) {
        this.listener = listener;
    }
}
