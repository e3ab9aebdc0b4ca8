/*
 * Inflates a banner row for the parent without attaching it, and shows the banner text, after
 * fromHtml, in its text view; bannerType is not read.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.view.ViewGroup
import com.evtabex.abenity.binding.ItemRegistrationBannerBinding
import com.evtabex.abenity.util.fromHtml
import com.evtabex.abenity.util.getLayoutInflater

internal class BannerViewHolder(parent: ViewGroup) : BindingViewHolder<Banner, ItemRegistrationBannerBinding>(
    ItemRegistrationBannerBinding.inflate(parent.getLayoutInflater(), parent, false)) {

    override fun bind(item: Banner) {
        binding.textView.text = item.text.fromHtml()
    }
}
