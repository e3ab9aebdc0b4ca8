/*
 * Callback for a chosen filter row or sort row, passing the row along with its filter or sort
 * type.
 */
package com.evtabex.abenity.ui.fragment.filter;

import com.evtabex.abenity.models.Filter;
import com.evtabex.abenity.models.SortType;

public interface FilterListener {
    void onFilterSelected(FilterItem item, Filter filter);
    void onSortSelected(FilterItem item, SortType sortType);
}
