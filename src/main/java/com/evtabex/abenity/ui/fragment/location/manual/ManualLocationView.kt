/*
 * Renders one row of the manual location list: the title shows the location's display name, and a
 * check icon appears only when the row is marked selected.
 */
package com.evtabex.abenity.ui.fragment.location.manual

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.extensions.updateVisibility
import com.evtabex.abenity.models.ManualLocation

class ManualLocationView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : LinearLayout(context, attrs, defStyleAttr) {
  init {
    // Attaches the inflated layout to this view, so findViewById in bind finds its children.
    LinearLayout.inflate(context, R.layout.item_filter_group_main_item, this)
    layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    orientation = LinearLayout.VERTICAL
    setBackgroundResource(R.drawable.selector_filter_item)
  }

  /**
   * Sets both the title and the icon on every call, so a recycled row never keeps the previous
   * item's selection.
   */
  fun bind(manualLocation: ManualLocation, isSelected: Boolean) {
    findViewById<TextView>(R.id.tvItemTitle).text = manualLocation.displayName
    val checkIcon = findViewById<View>(R.id.ivCheckIcon)!!
    checkIcon.updateVisibility(isSelected)
  }
}
