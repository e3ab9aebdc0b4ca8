/*
 * Shows the content of a SectionContent item, after fromHtml, in the tvLabel view of a row
 * inflated with RegistrationSectionTitleBinding; nothing else of the item is read.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.view.ViewGroup
import com.evtabex.abenity.binding.RegistrationSectionTitleBinding
import com.evtabex.abenity.util.fromHtml
import com.evtabex.abenity.util.getLayoutInflater

internal class PlainTextViewHolder(parent: ViewGroup) : BindingViewHolder<SectionContent, RegistrationSectionTitleBinding>(
    RegistrationSectionTitleBinding.inflate(parent.getLayoutInflater(), parent, false)) {

    override fun bind(item: SectionContent) {
        binding.tvLabel.text = item.content.fromHtml()
    }
}
