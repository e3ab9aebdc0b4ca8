/*
 * setActive is the only way to switch a tab's look, and it sets the background and text colour
 * together, so the two never disagree.
 */
package com.evtabex.abenity.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.evtabex.abenity.util.UiConstants

/**
 * A tab of the opened offer row; its label comes from the layout. The active tab is drawn in the
 * offer green with white text, the others in light grey with dark text.
 */
open class OfferDetailTabButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        isClickable = true
        // Every tab starts inactive, so the screen must call setActive(true) on the one to
        // highlight.
        setActive(false)
    }

    fun setActive(active: Boolean) {
        setBackgroundColor(if (active) UiConstants.gradientColors[0] else INACTIVE_BACKGROUND)
        setTextColor(if (active) Color.WHITE else INACTIVE_TEXT)
    }

    private companion object {
        /**
         * Opaque ARGB colour ints. toInt() is needed because these literals exceed Int.MAX_VALUE
         * and are typed as Long.
         */
        const val INACTIVE_BACKGROUND = 0xFFE0E0E0.toInt()
        const val INACTIVE_TEXT = 0xFF424242.toInt()
    }
}
