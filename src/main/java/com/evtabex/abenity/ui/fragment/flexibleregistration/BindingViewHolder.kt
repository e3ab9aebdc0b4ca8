/*
 * Base holder: its binding's root is the row view; subclasses bind one item type.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BindingViewHolder<T : ListItem, B : ViewBinding>(protected val binding: B) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(item: T)
}
