/*
 * List row that stands for either a filter or a sort option. It takes its title from whichever was
 * given and indents sub-item titles when bound.
 */
package com.evtabex.abenity.ui.fragment.filter;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.models.Filter;
import com.evtabex.abenity.models.SortType;
import com.evtabex.abenity.ui.holder.ListItem;
import com.evtabex.abenity.ui.base.view.ListItemView;

public class FilterItem extends ListItem {
  protected Filter filter;
  protected SortType sortType;
  /**
   * When true, bind indents the title by the sub-item padding dimension; sort rows never set it,
   * so they stay flush.
   */
  protected boolean subItem;

  public FilterItem(Filter filter) {
    this(filter, false);
  }

  public FilterItem(Filter filter, boolean subItem) {
    this.filter = filter;
    this.subItem = subItem;
  }

  /**
   * Sort rows leave filter null, which is how getTitle tells the two kinds apart.
   */
  public FilterItem(SortType sort) {
    this.sortType = sort;
  }

  public Filter getFilter() {
    return filter;
  }

  public SortType getSortType() {
    return sortType;
  }

  @Override
  public void bind(ListItemView itemView, int position) {
    super.bind(itemView, position);

    int paddingLeft = 0;
    if (subItem) {
      paddingLeft = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.filter_item_sub_item_padding_left);
    }
    // Padding is set on every bind, including back to 0, so a recycled view that showed a sub-item
    // loses its indent.
    itemView.getItemTitle().setPadding(paddingLeft, 0, 0, 0);
  }

  @Override
  public String getTitle() {
    // The filter takes precedence; the other branch relies on sortType having been set by the
    // SortType constructor.
    if (filter != null) {
      return filter.getShowableTitle();
    } else {
      return sortType.getTitle();
    }
  }
}
