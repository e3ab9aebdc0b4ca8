/*
 * Builds a redemption list with one header row for the offer and vendor at position 0 and a
 * location row at every later position. getItemViewType picks the row type from the position,
 * createItemView builds the matching self-inflating view, and bindView fills it. Location rows
 * also get a click handler that reports the tapped location to the listener.
 */
package com.evtabex.abenity.ui.fragment.redemption.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evtabex.abenity.domain.model.coupon.OfferLocationModel;
import com.evtabex.abenity.domain.model.coupon.OfferModel;
import com.evtabex.abenity.domain.model.coupon.VendorModel;
import com.evtabex.abenity.ui.adapter.BaseRecyclerAdapter;
import com.evtabex.abenity.ui.adapter.TypedViewHolder;

public class RedemptionAdapter extends BaseRecyclerAdapter {
    protected Context context;
    protected OfferModel offer = null;
    protected VendorModel vendor = null;

    // Notified when a location item is clicked.
    private LocationClickListener clickListener;

    public RedemptionAdapter( Context context, OfferModel offer, VendorModel vendor ) {
        this.context = context;
        this.offer = offer;
        this.vendor = vendor;
    }

    public void setClickListener( LocationClickListener clickListener ) {
        this.clickListener = clickListener;
    }

    protected LinearLayout createLayout( ViewGroup viewGroup, int viewType ) {
        // View types are ItemType ordinals set by getItemViewType and decoded here with values().
        // Each call creates and inflates a new view, and viewGroup is not used.
        ItemType type = ItemType.values()[viewType];
        switch ( type ) {
            case NORMAL:
                return InflatedLocationView.create( context );
            case HEADER:
                return InflatedOfferHeaderView.create( context );
        }
        return null;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position ) {
        bindView( (TypedViewHolder<LinearLayout>) viewHolder, position );
    }

    @Override
    public void bindViewHolder( final TypedViewHolder holder, int viewType ) {
        // The base binding runs first; after that, only location rows get a click handler.
        super.bindViewHolder( holder, viewType );

        ItemType type = ItemType.values()[viewType];
        switch ( type ) {
            case NORMAL:
                holder.getView().setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        if (clickListener != null) {
                            // The position and the listener are both read when the tap happens. A
                            // row moved after binding and a listener set later are therefore both
                            // honoured. With no listener, the tap does nothing.
                            clickListener.onLocationClick( ( OfferLocationModel ) items.get( holder.getAdapterPosition() ) );
                        }
                    }
                } );
                break;
        }
    }

    @Override
    public int getItemViewType( int position ) {
        // Position 0 is always HEADER, and every other position is NORMAL.
        return position == 0 ? ItemType.HEADER.ordinal() : ItemType.NORMAL.ordinal();
    }

    public void bindView( TypedViewHolder<LinearLayout> holder, int position ) {
        ItemType type = ItemType.values()[getItemViewType( position )];
        switch ( type ) {
            case NORMAL:
                ( (LocationView) holder.getView() ).bind( ( OfferLocationModel ) items.get( position ) );
                break;
            case HEADER:
                ( (OfferHeaderView) holder.getView() ).bind( offer, vendor );
                break;
        }
    }

    @Override
    protected View createItemView( ViewGroup viewGroup, int viewType ) {
        return createLayout( viewGroup, viewType );
    }

    private enum ItemType {HEADER, NORMAL}

}
