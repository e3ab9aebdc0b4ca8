/*
 * Supplies tutorial pages to a recycler-style adapter. getItemViewType turns each item's viewType
 * into an enum ordinal, and createPerks101View turns that ordinal back into either a video page
 * view or a static image page view. Binding passes the item at a position to its view's bindModel.
 * onItemsReady replaces the whole item list at once.
 */
package com.evtabex.abenity.ui.fragment.tutorial

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evtabex.abenity.ui.adapter.BaseRecyclerAdapter
import com.evtabex.abenity.ui.adapter.ItemsCallback
import com.evtabex.abenity.ui.adapter.TypedViewHolder
import com.evtabex.abenity.ui.fragment.tutorial.model.ItemViewType
import com.evtabex.abenity.ui.fragment.tutorial.model.TutorialItem
import com.evtabex.abenity.ui.fragment.tutorial.views.BasePerks101View
import com.evtabex.abenity.ui.fragment.tutorial.views.StaticPerks101View
import com.evtabex.abenity.ui.fragment.tutorial.views.VideoPerks101View
import java.lang.ref.WeakReference

class TutorialAdapter : BaseRecyclerAdapter<TutorialItem, BasePerks101View>(), ItemsCallback<TutorialItem> {

    /**
     * Holds weak references to every video view created, so this list does not keep those views
     * alive.
     */
    private val videoViewRefs = ArrayList<WeakReference<VideoPerks101View>>()

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal serves as the view type, and createPerks101View decodes it with
        // values()[viewType], so both sides depend on the same enum order.
        return items[position]!!.viewType.ordinal
    }

    override fun onItemsReady(items: ArrayList<TutorialItem>) {
        // The list is cleared and then filled, so the adapter keeps its own list even if the
        // caller later changes the one it passed.
        this.items.clear()
        this.items.addAll(items)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindItemView(holder as TypedViewHolder<BasePerks101View>, position)

    @Suppress("UNCHECKED_CAST")
    override fun createItemView(parent: ViewGroup, viewType: Int): BasePerks101View {
        return createPerks101View(parent, viewType)
    }

    protected fun createPerks101View(parent: ViewGroup, viewType: Int): BasePerks101View {
        // This throws if viewType falls outside the enum's range; the values come from
        // getItemViewType.
        val itemViewType = ItemViewType.values()[viewType]

        val context = parent.context
        return when (itemViewType) {
            ItemViewType.VIDEO_VIEW -> {
                val videoView = VideoPerks101View(context)
                videoViewRefs.add(WeakReference(videoView))
                videoView
            }

            ItemViewType.STATIC_IMAGE -> StaticPerks101View(context)
        }
    }

    fun bindItemView(holder: TypedViewHolder<BasePerks101View>, position: Int) {
        val view = holder.view
        // The !! throws if the slot at this position holds null.
        val item = items[position]!!
        view.bindModel(item)
    }
}
