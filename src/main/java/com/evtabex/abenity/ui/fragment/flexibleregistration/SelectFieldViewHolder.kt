/*
 * Shows a select field's label and a shortened form of its selected option, and copies that
 * option's full value into the field's input. Only bindWithSelectListener adds a click listener,
 * which passes the section name and field out.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.view.ViewGroup
import com.evtabex.abenity.binding.ItemSelectFieldBinding
import com.evtabex.abenity.models.SectionField
import com.evtabex.abenity.util.fromHtml
import com.evtabex.abenity.util.getLayoutInflater

internal class SelectFieldViewHolder(parent: ViewGroup) : BindingViewHolder<Field, ItemSelectFieldBinding>(
    ItemSelectFieldBinding.inflate(parent.getLayoutInflater(), parent, false)) {

    fun bindWithSelectListener(item: Field, selectItemListener : ((String, SectionField)->Unit)) {
        bind(item)
        binding.container.setOnClickListener {
            selectItemListener.invoke(item.sectionName, item.content)
        }
    }

    override fun bind(item: Field) {
        binding.labelText.text = item.content.label.fromHtml()

        // Shorten the shown value to its first word, or to six characters
        var currentOption = item.content.options?.firstOrNull { it.isSelected }?.value?.fromHtml() ?: ""
        val spaceIndex = currentOption.indexOf(' ')
        // A space at index 6 or earlier cuts the value there, so "New York" gives "New...".
        // Otherwise values over 7 characters keep 6, so "California" gives "Califo..."; "Alabama"
        // (7) stays whole.
        currentOption = if(spaceIndex != -1 && spaceIndex <= 6)
            currentOption.subSequence(0, spaceIndex).toString() + "..."
        else if(currentOption.length > 7)
            currentOption.subSequence(0, 6).toString() + "..."
        else
            currentOption
        binding.valueText.text = currentOption
        // If no option is selected, or its value is null, input is left unchanged.
        item.content.options?.firstOrNull { it.isSelected }?.value?.fromHtml()?.toString()?.let {
            item.content.input = it
        }
    }
}
