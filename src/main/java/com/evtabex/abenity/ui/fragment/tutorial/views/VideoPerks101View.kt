/*
 * Tutorial page that plays a looping background video under the shared title and buttons.
 * bindModel binds the embedded buttons layout and starts the loop. The loop starts again whenever
 * the view becomes visible, and it stops only when pause is called.
 */
package com.evtabex.abenity.ui.fragment.tutorial.views

import android.content.Context
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import com.evtabex.abenity.binding.ItemPerksTutorialVideoBinding
import com.evtabex.abenity.ui.fragment.tutorial.model.TutorialItem

class VideoPerks101View constructor(context: Context) : BasePerks101View(context) {
    private val binding: ItemPerksTutorialVideoBinding = ItemPerksTutorialVideoBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)
    }

    fun setHolder(holder: SurfaceHolder) {
        // Intentionally empty
    }

    /**
     * Only VISIBLE restarts the loop; hiding the view does not pause it, so callers must use
     * pause.
     */
    override fun dispatchVisibilityChanged(changedView: View, visibility: Int) {
        if (visibility == VISIBLE) {
            binding.backgroundVideo.startLoop()
        }
        super.dispatchVisibilityChanged(changedView, visibility)
    }

    override fun bindModel(model: TutorialItem) {
        super.bind(model, binding.buttonsWithTitle)
        binding.backgroundVideo.startLoop()
    }


    fun pause() {
        binding.backgroundVideo.pauseLoop()
    }

}
