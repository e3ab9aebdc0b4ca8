/*
 * Binds one share item to a row by setting its icon and name, and passes that item to the listener
 * when the row is tapped.
 */
package com.evtabex.abenity.ui.share

import androidx.recyclerview.widget.RecyclerView
import com.evtabex.abenity.binding.ShareItemBinding

internal class ShareViewHolder internal constructor(private val binding: ShareItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    internal fun bind(item: ShareDialog.ShareItem, listener: (ShareDialog.ShareItem) -> Unit) =
        binding.apply {
            icon.setImageDrawable(item.drawable)
            title.text = item.name

            // Each bind replaces the previous listener, so a recycled row reports its current
            // item.
            root.setOnClickListener {
                listener(item)
            }
        }
}
