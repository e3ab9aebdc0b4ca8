/*
 * Models one node of a navigation menu tree: a type, an optional child list, either program
 * content or a menu label, and an expanded flag that callers toggle.
 */
package com.evtabex.abenity.ui.fragment.navigation.items;

import com.evtabex.abenity.domain.model.program.ProgramNode;
import com.evtabex.abenity.ui.fragment.navigation.NavigationMenuItem;

import java.util.List;

public class NavigationItem {

    protected NavigationItemType type;

    /**
     * Stays null until setChildren is called, and the getter returns this same list reference.
     */
    protected List<NavigationItem> children;

    protected ProgramNode content;

    protected NavigationMenuItem label;

    /**
     * Starts collapsed, and only setExpanded changes it.
     */
    protected boolean expanded = false;

    /**
     * Sets only the type, leaving content, label and children null.
     */
    public NavigationItem(NavigationItemType type) {
        this.type = type;
    }

    public NavigationItem(NavigationItemType type, ProgramNode content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Label items leave content null. AdditionalItemBase picks its text by checking label for null,
     * so one of the two must be set.
     */
    public NavigationItem(NavigationItemType type, NavigationMenuItem label) {
        this.type = type;
        this.label = label;
    }

    public NavigationMenuItem getLabel() {
        return label;
    }

    public List<NavigationItem> getChildren() {
        return children;
    }

    /**
     * Stores the given list as is, so later changes to it show through getChildren.
     */
    public void setChildren(List<NavigationItem> children) {
        this.children = children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public NavigationItemType getType() {
        return type;
    }

    public ProgramNode getContent() {
        return content;
    }
}
