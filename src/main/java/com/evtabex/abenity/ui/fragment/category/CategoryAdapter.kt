/*
 * Category-row adapter: each group click runs the base handling first, then goes to the optional
 * listener if one is set.
 */
package com.evtabex.abenity.ui.fragment.category

import com.evtabex.abenity.ui.base.BaseListAdapter
import com.evtabex.abenity.ui.adapter.ItemClickListener

class CategoryAdapter : BaseListAdapter<CategoryItem>() {

  var listener: ItemClickListener<CategoryItem>? = null

  override fun onGroupItemClick(item: CategoryItem) {
    super.onGroupItemClick(item)

    listener?.onGroupItemClick(item)
  }
}
