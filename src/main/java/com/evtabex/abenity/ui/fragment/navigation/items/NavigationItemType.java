/*
 * Four row kinds; reordering them renumbers the view types.
 */
package com.evtabex.abenity.ui.fragment.navigation.items;

/**
 * Kind of a navigation row. The ordinal is the row's view type in NavigationAdapter.
 */
public enum NavigationItemType {
    SEARCH,
    MAIN_ITEM,
    ADDITIONAL_ITEM,
    GROUP_HEADER
}
