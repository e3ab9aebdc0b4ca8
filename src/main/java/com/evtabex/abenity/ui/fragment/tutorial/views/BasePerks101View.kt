/*
 * Base full-screen tutorial page that fills a shared title-and-buttons binding from a TutorialItem
 * and sends button clicks to that item's listener. Subclasses implement bindModel and call bind
 * with their own buttons binding. Until bind has stored a binding, setTextTranslationX does
 * nothing, and the click handlers that read the model exist only once bind has run.
 */
package com.evtabex.abenity.ui.fragment.tutorial.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evtabex.abenity.binding.ButtonsWithTitleBinding
import com.evtabex.abenity.extensions.updateVisibility
import com.evtabex.abenity.ui.fragment.tutorial.model.TutorialItem

abstract class BasePerks101View constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int=0) : FrameLayout(context, attrs, defStyleAttr) {
    var model: TutorialItem? = null
        protected set
    private var binding: ButtonsWithTitleBinding? = null

    init {
        // Match-parent layout params make each page fill its container.
        this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    abstract fun bindModel(model: TutorialItem)

    /**
     * The !! calls throw if the title, message or left-button drawable is null; a null binding
     * stores the model but leaves every view and click untouched.
     */
    open fun bind(model: TutorialItem, buttonsBinding: ButtonsWithTitleBinding?) {
        this.model = model
        this.binding = buttonsBinding
        this.binding?.let {
            it.titleImage.setImageResource(model.titleDrawableRes!!)
            it.messageImage.setImageResource(model.messageDrawableRes!!)
            it.leftButton.setImageResource(model.leftButtonDrawableRes!!)
            model.rightButtonDrawableRes?.let { resId -> it.rightButton.setImageResource(resId) }
            // The right button container is shown only when the item has a right drawable.
            it.rightButtonContainer.updateVisibility(model.rightButtonDrawableRes != null, true)

            // The button and its container both get the same handler, so a tap on either one fires
            // the action.
            it.leftButton.setOnClickListener { performLeftAction() }
            it.leftButtonContainer.setOnClickListener { performLeftAction() }
            it.rightButton.setOnClickListener { performRightAction() }
            it.rightButtonContainer.setOnClickListener { performRightAction() }
        }
    }

    /**
     * Parallax: the title moves 30% and the message 80% of the offset, so offset = 100 gives 30
     * and 80.
     */
    fun setTextTranslationX(offset: Float) {
        this.binding?.let {
            it.titleImage.translationX = 0.30f * offset
            it.messageImage.translationX = 0.80f * offset
        }
    }

    protected fun performLeftAction() {
        // The !! here never sees null, because this runs only from click handlers that bind
        // installs after setting the model.
        model!!.listener?.onAction(model!!.leftButtonType, model!!.leftButtonData)
    }

    protected fun performRightAction() {
        model!!.listener?.onAction(model!!.rightButtonType, model!!.rightButtonData)
    }
}
