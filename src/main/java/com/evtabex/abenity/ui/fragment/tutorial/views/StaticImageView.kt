package com.evtabex.abenity.ui.fragment.tutorial.views

import android.content.Context
import android.view.LayoutInflater
import com.evtabex.abenity.binding.ItemPerksTutorialStaticBinding
import com.evtabex.abenity.ui.fragment.tutorial.model.TutorialItem

class StaticImageView constructor(context: Context) : BasePerks101View(context) {
    private val binding2: ItemPerksTutorialStaticBinding = ItemPerksTutorialStaticBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding2.root)
    }

    /**
     * Here index holds a drawable resource id, shown as the page background behind the buttons and
     * title.
     */
    override fun bindModel(model: TutorialItem) {
        super.bind(model, binding2.buttonsWithTitle)
        binding2.backgroundImage.setImageResource(model.index)
    }
}
