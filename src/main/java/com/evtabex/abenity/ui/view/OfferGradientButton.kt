/*
 * Paints a gradient rectangle under the normal text drawing. onSizeChanged rebuilds the gradient
 * shader for the new height, and drawableStateChanged forces a redraw when the pressed state
 * changes. onDraw layers the gradient, then the optional dark overlay, then the text.
 */
package com.evtabex.abenity.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.evtabex.abenity.util.UiConstants

/**
 * An offer action button: its label comes from the layout (android:text) and it is drawn on a
 * top-to-bottom gradient of UiConstants.gradientColors at UiConstants.gradientStops. A pressed
 * button is drawn darker.
 */
open class OfferGradientButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Black at alpha 0x55, about a third opaque, so the gradient shows through darkened.
     */
    private val pressedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x55000000 }

    init {
        isClickable = true
        setTextColor(Color.WHITE)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Built here because the gradient spans the view's height, which is known only once the
        // view is sized.
        gradientPaint.shader = LinearGradient(0f, 0f, 0f, h.toFloat(),
            UiConstants.gradientColors, UiConstants.gradientStops, Shader.TileMode.CLAMP)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), gradientPaint)
        if (isPressed) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), pressedPaint)
        }
        // Drawn last so the label lies on top of the gradient and the overlay.
        super.onDraw(canvas)
    }
}
