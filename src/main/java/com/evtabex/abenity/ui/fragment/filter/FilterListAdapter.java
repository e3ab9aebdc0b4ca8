/*
 * Routes both kinds of row clicks, plain list items and group items, through onItemSelected, which
 * runs the base click handling and then tells the listener whether a filter or a sort was chosen.
 */
package com.evtabex.abenity.ui.fragment.filter;

import com.evtabex.abenity.ui.base.BaseListAdapter;
import com.evtabex.abenity.ui.holder.ListItem;

public class FilterListAdapter extends BaseListAdapter<FilterItem> {

  protected FilterListener listener;

  @Override
  public void onItemClick(ListItem item) {
    // The cast assumes every clicked item is a FilterItem; any other ListItem type throws
    // ClassCastException.
    onItemSelected((FilterItem) item);
  }

  @Override
  public void onGroupItemClick(FilterItem item) {
    onItemSelected(item);
  }

  /**
   * Both click paths end here. A row with a filter reports onFilterSelected, and any other row is
   * reported as a sort. With no listener, only the base click handling runs.
   */
  public void onItemSelected(FilterItem item) {
    super.onItemClick(item);
    if (listener != null) {
      if (item.getFilter() != null) {
        listener.onFilterSelected(item, item.getFilter());
      } else {
        listener.onSortSelected(item, item.getSortType());
      }
    }
  }

  public void setListener(FilterListener listener) { this.listener = listener; }
}
