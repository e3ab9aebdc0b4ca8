/*
 * Adapter for the home advertisement list. It builds one HomeItemView per row, sized to the
 * parent's width, and binds each row's advertisement. It forwards taps to advertisementListener.
 * New lists arrive through onItemsReady, which replaces the whole content.
 */
package com.evtabex.abenity.ui.fragment.home

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evtabex.abenity.domain.model.advertisement.Advertisement
import com.evtabex.abenity.ui.adapter.BaseRecyclerAdapter
import com.evtabex.abenity.ui.adapter.ItemsCallback
import com.evtabex.abenity.ui.adapter.TypedViewHolder

class HomeAdapter : BaseRecyclerAdapter<Advertisement, HomeItemView>(), ItemsCallback<Advertisement> {

    var advertisementListener: AdvertisementClickListener? = null

    public override fun createItemView(parent: ViewGroup, viewType: Int): HomeItemView {
        val context = parent.context
        val itemView = HomeItemView(context)
        // The parent's current width becomes the row's itemWidth, which bind uses to scale the
        // image height. If the parent has not been measured yet, this is 0.
        itemView.itemWidth = parent.width
        return itemView
    }

    override fun bindViewHolder(holder: TypedViewHolder<HomeItemView>, viewType: Int) {
        super.bindViewHolder(holder, viewType)

        holder.view.setOnClickListener(View.OnClickListener {
            // adapterPosition is read at tap time, so the item matches the row's current position
            // after list changes. A row being removed has no position and ignores the tap.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
            val advertisement = items[holder.adapterPosition]!!
            advertisementListener?.onAdvertisementClick(advertisement)
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = (holder as TypedViewHolder<HomeItemView>).view
        val advertisement = items[position]!!
        itemView.bind(advertisement)
    }

    override fun onItemsReady(newItems: ArrayList<Advertisement>) {
        // Old rows are removed and new ones inserted as two whole-range notifications rather than
        // a diff, so every row is rebuilt even when items repeat. Removal is skipped when the list
        // is already empty.
        if (items.size > 0) {
            val itemCount = items.size
            items.clear()
            notifyItemRangeRemoved(0, itemCount)
        }

        items.addAll(newItems)
        notifyItemRangeInserted(0, newItems.size)
    }

}
