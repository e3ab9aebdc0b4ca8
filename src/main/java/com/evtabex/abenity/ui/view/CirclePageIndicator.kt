/*
 * Draws a centred row of page dots for a ViewPager. setViewPager subscribes to the pager and
 * copies its current page, and onPageSelected keeps currentPage in step. Both setters invalidate,
 * so onDraw repaints using the count from itemsCount. Only page selection matters; scroll progress
 * and scroll state are ignored.
 */
package com.evtabex.abenity.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evtabex.abenity.util.dpToPx

/**
 * One circle per page of a ViewPager, the current page's filled. The number of circles is the
 * pager's page count, or the count given to setFixedItemsCount.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    /**
     * -1, or any negative value, means the circles follow the pager's adapter count.
     */
    private var fixedItemsCount = -1
    private var currentPage = 0

    private val radius = resources.dpToPx(4f).toFloat()
    private val spacing = resources.dpToPx(12f).toFloat()

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0x80FFFFFF.toInt()
    }

    fun setViewPager(pager: ViewPager) {
        // Detaches from the previous pager so its page changes no longer move the selected circle.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager.addOnPageChangeListener(this)
        currentPage = pager.currentItem
        invalidate()
    }

    /**
     * Shows count circles whatever the pager holds; a negative count goes back to the pager's.
     */
    fun setFixedItemsCount(count: Int) {
        fixedItemsCount = count
        invalidate()
    }

    private val itemsCount: Int
        get() = if (fixedItemsCount >= 0) fixedItemsCount else viewPager?.adapter?.count ?: 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = itemsCount
        if (count <= 0) return
        // A page past the last circle (such as a trailing copy of the first page) marks the circle
        // it repeats.
        val selected = currentPage % count
        val rowWidth = (count - 1) * spacing
        // Centres the row by circle centres: with 3 circles rowWidth is 2 * spacing, so the
        // centres sit at startX, startX + spacing and startX + 2 * spacing, evenly around width /
        // 2.
        val startX = (width - rowWidth) / 2f
        val centerY = height / 2f
        for (i in 0 until count) {
            canvas.drawCircle(startX + i * spacing, centerY, radius, if (i == selected) selectedPaint else pagePaint)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
