/*
 * Builds a full-width vertical list row from a layout, keeps references to its title and check
 * icon, and lets bind set the text and show or hide the icon for one item at a time.
 */
package com.evtabex.abenity.ui.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.extensions.updateVisibility

/**
 * Row of a grouped list: a title and a check icon shown while the item is selected.
 */
class ListItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : LinearLayout(context, attrs, defStyleAttr) {

  val itemTitle: TextView
  private val checkIcon: View

  init {
    LinearLayout.inflate(context, R.layout.item_filter_group_main_item, this)
    // RecyclerView.LayoutParams lets the row be handed straight to a RecyclerView as an item view,
    // filling the width and wrapping its content height.
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    orientation = LinearLayout.VERTICAL
    setBackgroundResource(R.drawable.selector_filter_item)
    itemTitle = findViewById(R.id.tvItemTitle)
    checkIcon = findViewById(R.id.ivCheckIcon)
  }

  fun bind(title: String, isSelected: Boolean) {
    itemTitle.text = title
    checkIcon.updateVisibility(isSelected)
  }
}
