/*
 * Callbacks for the two kinds of navigation choice: a program node, or a menu item with a flag for
 * adding it to the back stack.
 */
package com.evtabex.abenity.ui.fragment.navigation.listeners;

import com.evtabex.abenity.domain.model.program.ProgramNode;
import com.evtabex.abenity.ui.fragment.navigation.NavigationMenuItem;

public interface NavigationListener {
    boolean onCategorySelected(ProgramNode node);

    boolean onMenuItemSelected(NavigationMenuItem menuItem, boolean addToBackStack);
}
