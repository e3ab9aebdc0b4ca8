package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.view.ViewGroup
import com.evtabex.abenity.binding.ItemFieldValueBinding
import com.evtabex.abenity.util.fromHtml
import com.evtabex.abenity.util.inflater

internal class FieldValueViewHolder(parent: ViewGroup) : BindingViewHolder<Field, ItemFieldValueBinding>(
    ItemFieldValueBinding.inflate(parent.inflater(), parent, false)) {

    fun bind(item: Field) {
        binding.labelText.text = item.content.label.fromHtml()
        // Shows the stored input read-only, rendered as HTML like the label.
        binding.valueText.text = item.content.input.fromHtml()
    }
}
