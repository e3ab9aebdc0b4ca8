/*
 * Shows one static tutorial page. Its layout is inflated once and added as the only child, and
 * each bindModel passes the title-and-buttons area to the base class and sets the background
 * image.
 */
package com.evtabex.abenity.ui.fragment.tutorial.views

import android.content.Context
import android.view.LayoutInflater
import com.evtabex.abenity.binding.ItemPerksTutorialStaticBinding
import com.evtabex.abenity.ui.fragment.tutorial.model.TutorialItem

class StaticPerks101View constructor(context: Context) : BasePerks101View(context) {
    private val binding: ItemPerksTutorialStaticBinding = ItemPerksTutorialStaticBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)
    }

    /**
     * backgroundRes is a drawable resource id, shown as the page background behind the buttons and
     * title.
     */
    override fun bindModel(model: TutorialItem) {
        super.bind(model, binding.buttonsWithTitle)
        binding.backgroundImage.setImageResource(model.backgroundRes)
    }
}
