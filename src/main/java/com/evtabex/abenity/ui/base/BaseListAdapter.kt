/*
 * Keeps one flat list of holders that mixes title rows and item rows. getItemViewType tells them
 * apart by whether the model is a ListItem, and onCreateViewHolder builds a ListItemView or a bold
 * TextView to match. onBindViewHolder binds each row and wires its clicks. A caller builds a list
 * with addGroupItems, once per group, then passes it to onItemsReady, which replaces holders and
 * redraws everything.
 */
package com.evtabex.abenity.ui.base

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtabex.abenity.ui.adapter.ItemsCallback
import com.evtabex.abenity.ui.base.view.ListItemView
import com.evtabex.abenity.ui.holder.HolderItem
import com.evtabex.abenity.ui.holder.ListItem
import com.evtabex.abenity.ui.holder.ModelHolder

/**
 * Adapter of a grouped list: each group is an optional title row followed by its [ListItem] rows.
 * Callers build the rows with [addGroupItems] and hand the list over through [onItemsReady].
 */
open class BaseListAdapter<T : ListItem> : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemsCallback<ModelHolder> {

  protected val holders: MutableList<ModelHolder> = ArrayList()

  /** Appends a title row (when [title] is not empty) and then one row per item to [list]. */
  fun addGroupItems(list: MutableList<ModelHolder>?, title: String?, items: List<T>) {
    // A null list is ignored, so nothing is added and no error is raised.
    if (list == null) return
    if (!title.isNullOrEmpty()) list.add(Holder(GroupTitle(title)))
    for (item in items) list.add(Holder(item))
  }

  override fun onItemsReady(items: ArrayList<ModelHolder>) {
    // The items are copied, so later changes to the passed list do not reach the adapter until the
    // next call.
    holders.clear()
    holders.addAll(items)
    notifyDataSetChanged()
  }

  /** Redraws the rows of the given items. */
  fun updateItems(items: Collection<ListItem>?) {
    if (items == null) return
    for (item in items) {
      // Matches by identity, so an equal but different object is not redrawn, and an item present
      // twice redraws only its first row.
      val index = holders.indexOfFirst { it.model === item }
      if (index >= 0) notifyItemChanged(index)
    }
  }

  /** A row's state changed: its row is redrawn. */
  open fun onItemClick(item: ListItem) {
    updateItems(listOf(item))
  }

  /** A row of a group was tapped. */
  open fun onGroupItemClick(item: T) {}

  override fun getItemCount(): Int = holders.size

  override fun getItemViewType(position: Int): Int =
      if (holders[position].model is ListItem) TYPE_ITEM else TYPE_TITLE

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = if (viewType == TYPE_ITEM) {
      ListItemView(parent.context)
    } else {
      TextView(parent.context).apply {
        // Converts 16dp to pixels, so a density of 2.0 gives 32px on three sides and 16px at the
        // bottom.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding / 2)
        setTypeface(typeface, Typeface.BOLD)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      }
    }
    return object : RecyclerView.ViewHolder(view) {}
  }

  @Suppress("UNCHECKED_CAST")
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val model = holders[position].model
    val view = holder.itemView
    if (model is ListItem && view is ListItemView) {
      model.bind(view, position)
      // The listener is set again on every bind, replacing the previous item's listener when a
      // view is reused.
      view.setOnClickListener { onGroupItemClick(model as T) }
    } else if (model is GroupTitle && view is TextView) {
      view.text = model.title
    }
  }

  /** Title row of a group. */
  class GroupTitle(val title: String) : HolderItem

  private class Holder(item: HolderItem) : ModelHolder() {
    init {
      model = item
    }
  }

  companion object {
    private const val TYPE_TITLE = 0
    private const val TYPE_ITEM = 1
  }
}
