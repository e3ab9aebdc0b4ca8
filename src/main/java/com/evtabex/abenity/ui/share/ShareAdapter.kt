/*
 * Feeds ShareDialog.ShareItem entries into a RecyclerView, one ShareViewHolder per row, and hands
 * the constructor's click callback to every bound holder. The adapter keeps its own list: setItems
 * copies the given items and refreshes every row, so later changes to the caller's list are not
 * seen.
 */
package com.evtabex.abenity.ui.share

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evtabex.abenity.binding.ShareItemBinding
import com.evtabex.abenity.util.getLayoutInflater

internal class ShareAdapter(private val onItemClick: (ShareDialog.ShareItem) -> Unit) :
    RecyclerView.Adapter<ShareViewHolder>() {

    /** the data set */
    private val items: MutableList<ShareDialog.ShareItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        val inflater = parent.getLayoutInflater()

        // Not attached to the parent, because RecyclerView adds the row view itself.
        val binding = ShareItemBinding.inflate(inflater, parent, false)
        return ShareViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, onItemClick)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Assigns the collection this adapter uses to populate.
     */
    fun setItems(items: List<ShareDialog.ShareItem>) {
        this.items.clear()
        this.items.addAll(items)
        // A full refresh, so every visible row is bound again.
        notifyDataSetChanged()
    }
}
