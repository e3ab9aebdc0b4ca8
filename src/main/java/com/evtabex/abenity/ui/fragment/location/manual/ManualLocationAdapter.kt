package com.evtabex.abenity.ui.fragment.location.manual

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.evtabex.abenity.ui.adapter.BaseRecyclerAdapter
import com.evtabex.abenity.ui.adapter.ItemsCallback
import com.evtabex.abenity.ui.adapter.TypedViewHolder
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.models.ManualLocation

class ManualLocationAdapter(
  private val localStorage: LocalStorage,
) : BaseRecyclerAdapter<ManualLocation, ManualLocationView>(), ItemsCallback<ManualLocation> {
  private var listener: OnLocationSelectedListener? = null

  @Suppress("UNCHECKED_CAST")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = items[position]
    // The entry whose name matches the stored one is shown as selected
    val isSelected = item.displayName.equals(localStorage.subtitle, ignoreCase = true)
    (holder as TypedViewHolder<ManualLocationView>).view.bind(item, isSelected)
  }

  override fun createItemView(parent: ViewGroup, viewType: Int): ManualLocationView =
    ManualLocationView(parent.context)

  override fun bindViewHolder(holder: TypedViewHolder<ManualLocationView>, position: Int) {
    super.bindViewHolder(holder, position)
    holder.view.setOnClickListener {
      // The listener is read at click time, so one set after binding still applies.
      getListener()?.let {
        // Position is taken at click time rather than bind time, so the clicked row maps to the
        // item it currently shows.
        // No position while the list is reset and not yet laid out again: the tap is ignored.
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return@setOnClickListener
        val location = items[position]
        it.onLocationSelected(location)
      }
    }
  }

  fun setListener(listener: OnLocationSelectedListener?) {
    this.listener = listener
  }

  fun getListener(): OnLocationSelectedListener? {
    return listener
  }

  override fun onItemsReady(items: ArrayList<ManualLocation>) {
    this.items.clear()
    this.items.addAll(items)
    // Full rebind so every row recomputes its selected state against the stored subtitle.
    notifyDataSetChanged()
  }

}
