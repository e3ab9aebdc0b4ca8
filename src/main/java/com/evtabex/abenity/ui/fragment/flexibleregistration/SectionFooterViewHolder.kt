/*
 * Shows a SectionFooter row by running its content through fromHtml and placing the result in the
 * label, so the footer text is displayed as HTML rather than as raw markup.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.view.ViewGroup
import com.evtabex.abenity.binding.RegistrationSectionFooterBinding
import com.evtabex.abenity.util.fromHtml
import com.evtabex.abenity.util.getLayoutInflater

class SectionFooterViewHolder(parent: ViewGroup) :
    BindingViewHolder<SectionFooter, RegistrationSectionFooterBinding>(
        RegistrationSectionFooterBinding.inflate(parent.getLayoutInflater(), parent, false)
    ) {

    override fun bind(item: SectionFooter) {
        binding.tvLabel.text = item.content.fromHtml()
    }
}
