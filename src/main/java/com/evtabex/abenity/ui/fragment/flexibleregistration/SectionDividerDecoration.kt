/*
 * Draws a thin divider under each visible row of the registration list, choosing its look from the
 * view types of that row and the next one. getItemOffsets reserves dividerHeight below every row,
 * and onDraw paints into that gap. Rows inside a section get an inset divider whose first
 * leftIndent pixels use the item colour. Rows next to a section boundary, or at the end of the
 * list, get a full-width divider. View types are read back as RegistrationAdapter's ItemViewType
 * ordinals.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.ui.fragment.flexibleregistration.RegistrationAdapter.ItemTypes.ItemViewType
import com.evtabex.abenity.util.dpToPx
import com.evtabex.abenity.util.drawRect

class SectionDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val fillPaint = Paint()
    private val itemPaint = Paint()
    private val dividerHeight: Int
    private val leftIndent: Int

    init {
        // Both sizes are converted from dp once, so they follow the screen density.
        dividerHeight = context.resources.dpToPx(0.5f)
        leftIndent = context.resources.dpToPx(20f)

        setPaintColor(fillPaint, context.resources.getColor(R.color.filter_divider_color))
        setPaintColor(itemPaint, context.resources.getColor(R.color.filter_item_normal_color))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The gap is reserved under every row, including rows where onDraw later draws nothing.
        outRect.bottom = dividerHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.children.forEach { view ->
            val type = getItemType(parent, view).toViewType()
            val nextType = getNextItemType(parent, view ).toViewType()

            if (type == ItemViewType.ITEM_VIEW_TYPE_HINT && nextType == ItemViewType.ITEM_VIEW_TYPE_SECTION
                || type == ItemViewType.ITEM_VIEW_TYPE_SECTION_PASSWORD
                || type == ItemViewType.ITEM_VIEW_TYPE_SECTION_TITLE) {
                // no divider below a hint that ends a section, a password section or a section title
                return@forEach
            }

            // A text field followed by another field gets the inset divider. The same field
            // followed by a SectionTitle row, or as the last row (NO_TYPE), gets a full-width
            // divider.
            val indent = if (
                type != ItemViewType.ITEM_VIEW_TYPE_SECTION
                        && nextType != ItemViewType.ITEM_VIEW_TYPE_SECTION
                        && nextType != ItemViewType.NO_TYPE) {
                leftIndent
            } else {
                0
            }
            // The indent part is filled with the item colour, so the divider line appears to start
            // leftIndent pixels in.
            if (indent != 0) canvas.drawRect(view.left, view.bottom, view.left + indent, view.bottom + dividerHeight, itemPaint)
            canvas.drawRect(view.left + indent, view.bottom, view.right, view.bottom + dividerHeight, fillPaint)
        }
    }

    private fun setPaintColor(paint: Paint, color: Int) {
        paint.color = color
        paint.style = Paint.Style.FILL
    }

    private fun getItemType(parent: RecyclerView, child: View): Int? {
        return parent.adapter?.getItemViewType(parent.getChildAdapterPosition(child))
    }

    /**
     * The last position has no next row, so NO_TYPE is returned for it, which makes the last row's
     * divider full-width.
     */
    private fun getNextItemType(parent: RecyclerView, child: View): Int? {
        return parent.adapter?.let { adapter ->
            val nextChildPosition = parent.getChildAdapterPosition(child) + 1
            if (nextChildPosition == adapter.itemCount) {
                ItemViewType.NO_TYPE.ordinal
            } else {
                adapter.getItemViewType(nextChildPosition)
            }
        }
    }


    /**
     * A null type, as when the RecyclerView has no adapter, becomes NO_TYPE; otherwise the Int is
     * read as an ItemViewType ordinal.
     */
    private fun Int?.toViewType(): ItemViewType {
        return this?.let { ItemViewType.values()[it] } ?: ItemViewType.NO_TYPE
    }
}
