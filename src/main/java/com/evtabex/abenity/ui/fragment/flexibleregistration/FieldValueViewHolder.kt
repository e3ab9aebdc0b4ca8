/*
 * Shows a field's label and its current input, each after fromHtml, in two text views; this holder
 * sets no listener and never writes to the field.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.view.ViewGroup
import com.evtabex.abenity.binding.ItemFieldValueBinding
import com.evtabex.abenity.util.fromHtml
import com.evtabex.abenity.util.getLayoutInflater

internal class FieldValueViewHolder(parent: ViewGroup) : BindingViewHolder<Field, ItemFieldValueBinding>(
    ItemFieldValueBinding.inflate(parent.getLayoutInflater(), parent, false)) {

    override fun bind(item: Field) {
        binding.labelText.text = item.content.label.fromHtml()
        binding.valueText.text = item.content.input.fromHtml()
    }
}
