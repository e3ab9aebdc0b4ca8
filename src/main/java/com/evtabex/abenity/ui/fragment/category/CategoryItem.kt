/*
 * List row for one ProgramNode, titled by the node's description or an empty string when that is
 * null; binding keeps the base behaviour.
 */
package com.evtabex.abenity.ui.fragment.category

import com.evtabex.abenity.domain.model.program.ProgramNode
import com.evtabex.abenity.ui.holder.ListItem
import com.evtabex.abenity.ui.base.view.ListItemView

class CategoryItem(val category: ProgramNode) : ListItem() {

  override val title: String
    get() = category.description.orEmpty()

  override fun bind(view: ListItemView, position: Int) {
    super.bind(view, position)
  }
}
