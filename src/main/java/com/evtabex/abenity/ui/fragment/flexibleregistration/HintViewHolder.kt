/*
 * Shows a HintItem's content as rendered HTML. The link movement method, set once at creation,
 * makes links in the text clickable.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import com.evtabex.abenity.binding.ItemHintBinding
import com.evtabex.abenity.util.fromHtml
import com.evtabex.abenity.util.getLayoutInflater

class HintViewHolder(parent: ViewGroup) : BindingViewHolder<HintItem, ItemHintBinding>(
        ItemHintBinding.inflate(parent.getLayoutInflater(), parent, false)
) {

    init {
        binding.hintText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bind(item: HintItem) {
        binding.hintText.text = item.content.fromHtml()
    }
}
