package com.evtabex.abenity.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The root of the screens that slide in and out (the slide animators move its translationX).
 */
open class SlideLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
