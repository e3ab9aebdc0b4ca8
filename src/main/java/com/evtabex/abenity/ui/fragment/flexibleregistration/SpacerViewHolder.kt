/*
 * Inflates ItemSpacerBinding for SectionTitle items; bind reads nothing from the item, so every
 * such row shows the same view.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.view.ViewGroup
import com.evtabex.abenity.binding.ItemSpacerBinding
import com.evtabex.abenity.util.getLayoutInflater

internal class SpacerViewHolder(parent: ViewGroup) : BindingViewHolder<SectionTitle, ItemSpacerBinding>(
    ItemSpacerBinding.inflate(parent.getLayoutInflater(), parent, false)) {

    @Suppress("UNUSED_PARAMETER")
    override fun bind(item: SectionTitle) {}
}
