/*
 * Shows only a field's label, after fromHtml, in a row inflated with
 * ItemRegistrationFieldCheckBoxTitleBinding; the field's input and section name are not shown
 * here.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.view.ViewGroup
import com.evtabex.abenity.binding.ItemRegistrationFieldCheckBoxTitleBinding
import com.evtabex.abenity.util.fromHtml
import com.evtabex.abenity.util.getLayoutInflater

internal class FieldLabelViewHolder(parent: ViewGroup) : BindingViewHolder<Field, ItemRegistrationFieldCheckBoxTitleBinding>(
    ItemRegistrationFieldCheckBoxTitleBinding.inflate(parent.getLayoutInflater(), parent, false)) {

    override fun bind(item: Field) {
        binding.labelText.text = item.content.label.fromHtml()
    }
}
