package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.view.ViewGroup
import com.evtabex.abenity.binding.ItemRegistrationFieldCheckBoxBinding
import com.evtabex.abenity.util.fromHtml
import com.evtabex.abenity.util.getLayoutInflater

internal class CheckBoxViewHolder(parent: ViewGroup) : BindingViewHolder<CheckBox, ItemRegistrationFieldCheckBoxBinding>(
    ItemRegistrationFieldCheckBoxBinding.inflate(parent.getLayoutInflater(), parent, false)) {

    override fun bind(item: CheckBox) {

        binding.labelText.text = item.content.label.fromHtml()
        // The listener of the row this holder showed before is dropped before the box is set, so
        // setting it writes into neither row. Only a value equal to 1 checks the box; null or any
        // other value leaves it unchecked.
        binding.checkBox.setOnCheckedChangeListener(null)
        binding.checkBox.isChecked = item.content.value?.equals(1) == true

        // Writes 1 or 0 back into content, so the model follows the box.
        binding.checkBox.setOnCheckedChangeListener { _, isOn ->
            item.content.value = if(isOn) 1 else 0
        }
    }
}
