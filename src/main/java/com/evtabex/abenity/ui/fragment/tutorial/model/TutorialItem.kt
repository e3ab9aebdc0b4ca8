/*
 * Wraps a Perks101Model for one tutorial page and adds a view type, a background resource, a click
 * listener and a completed flag. Button types, action data and drawable resources are read from
 * the model on each access, so nothing is copied out of it.
 */
package com.evtabex.abenity.ui.fragment.tutorial.model

import com.evtabex.abenity.models.Perks101Model
import com.evtabex.abenity.ui.fragment.tutorial.TutorialActionListener

class TutorialItem(val viewType: ItemViewType, val backgroundRes: Int, private val model: Perks101Model) {
    /**
     * BasePerks101View calls onAction on this listener for button clicks; while it is null, clicks
     * do nothing.
     */
    var listener: TutorialActionListener? = null
    var completed: Boolean = false

    /**
     * Video items get backgroundRes -1. Only static items use backgroundRes, which
     * StaticPerks101View passes to setImageResource as the background.
     */
    constructor(model: Perks101Model) : this(ItemViewType.VIDEO_VIEW, -1, model)
    constructor(backgroundRes: Int, model: Perks101Model) : this(ItemViewType.STATIC_IMAGE, backgroundRes, model)

    val leftButtonType: ButtonType
        get() = model.leftButtonType

    val rightButtonType: ButtonType
        get() = model.rightButtonType

    val leftButtonData: Map<String, Any>
        get() = model.leftButtonData

    val rightButtonData: Map<String, Any>
        get() = model.rightButtonData

    /**
     * BasePerks101View requires the title, message and left-button drawables to be non-null, while
     * a null right-button drawable hides the right button.
     */
    val titleDrawableRes: Int?
        get() = model.titleDrawableRes

    val messageDrawableRes: Int?
        get() = model.messageDrawableRes

    val leftButtonDrawableRes: Int?
        get() = model.leftButtonDrawableRes

    val rightButtonDrawableRes: Int?
        get() = model.rightButtonDrawableRes

}
