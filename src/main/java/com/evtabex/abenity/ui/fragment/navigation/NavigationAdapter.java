/*
 * Shows a navigation menu in a RecyclerView, backed by one flat `items` list in which an expanded
 * group's child rows sit directly after their parent row. setMenuItems builds that list from
 * NavigationMenuItem values. Category children come from the ProgramNode list, and the invite
 * entry appears only when allowed. filterByMembership then drops rows according to ProgramConfig
 * flags. getItemViewType passes each row's type as an enum ordinal, and buildItemView turns it
 * back into a view. Clicks on rows other than search and group headers either toggle a group open
 * or closed, or are forwarded to NavigationListener; the clicked row becomes selected only when
 * that call reports it was handled.
 */
package com.evtabex.abenity.ui.fragment.navigation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.domain.model.program.ProgramConfig;
import com.evtabex.abenity.domain.model.program.ProgramNode;
import com.evtabex.abenity.ui.adapter.BaseRecyclerAdapter;
import com.evtabex.abenity.ui.adapter.TypedViewHolder;
import com.evtabex.abenity.ui.fragment.navigation.items.NavigationItem;
import com.evtabex.abenity.ui.fragment.navigation.items.NavigationItemType;
import com.evtabex.abenity.ui.fragment.navigation.listeners.NavigationListener;
import com.evtabex.abenity.ui.fragment.navigation.views.AdditionalItemView;
import com.evtabex.abenity.ui.fragment.navigation.views.GroupItemView;
import com.evtabex.abenity.ui.fragment.navigation.views.ItemViewBase;
import com.evtabex.abenity.ui.fragment.navigation.views.MainItemView;
import com.evtabex.abenity.ui.fragment.navigation.views.SearchItemView;
import com.evtabex.abenity.ui.fragment.navigation.views.SearchItemBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationAdapter extends BaseRecyclerAdapter<NavigationItem, ItemViewBase<NavigationItem>> implements View.OnTouchListener {
    protected NavigationListener listener;
    /**
     * Compared by reference in bindItemView to pick the highlighted background, so it must be the
     * same object that is held in `items`.
     */
    protected NavigationItem selectedItem;
    protected SearchItemBase searchBar;
    /**
     * Set by setMenuItems when it reaches CATEGORIES; setCategories dereferences it, so it must be
     * set before setCategories is called.
     */
    protected NavigationItem categoriesItem;
    /**
     * Passed to the listener on every menu selection and set back to true by setSelectedItem.
     */
    Boolean animateChanges = true;
    Boolean showInviteItem = false;
    List<ProgramNode> categoryNodes = new ArrayList<>();
    ProgramConfig programConfig;

    /**
     * categoryNodes is only stored here; it is turned into rows when setMenuItems reaches the
     * CATEGORIES entry.
     */
    public NavigationAdapter(ProgramConfig programConfig, List<ProgramNode> categoryNodes, Boolean showInviteItem) {
        this.showInviteItem = showInviteItem;
        this.programConfig = programConfig;
        this.categoryNodes = categoryNodes;
    }

    /**
     * viewType is the ordinal produced by getItemViewType. The search view is also kept in
     * searchBar so onTouch and getSearchBar can reach it.
     */
    protected ItemViewBase<NavigationItem> buildItemView(ViewGroup parent, int viewType) {
        NavigationItemType itemType = NavigationItemType.values()[viewType];
        Context context = parent.getContext();
        switch (itemType) {
            case SEARCH:
                searchBar = SearchItemView.build(context);
                return searchBar;
            case MAIN_ITEM:
                return MainItemView.build(context);
            case ADDITIONAL_ITEM:
                return AdditionalItemView.build(context);
            case GROUP_HEADER:
                return GroupItemView.build(context);
            default:
                return null;
        }
    }

    @Override
    public void bindViewHolder(final TypedViewHolder holder, int viewType) {
        super.bindViewHolder(holder, viewType);

        // Search and group header rows handle their own input, so they get neither the click nor
        // the touch listener.
        NavigationItemType itemType = NavigationItemType.values()[viewType];
        if (itemType == NavigationItemType.SEARCH) {
            // SearchItemView autonomous
            return;
        }
        if (itemType == NavigationItemType.GROUP_HEADER) {
            //GroupItemView autonomous
            return;
        }

        ItemViewBase itemView = (ItemViewBase<NavigationItem>) holder.getView();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at click time and range-checked, since rows shift as
                // groups expand and collapse. Anything outside items is ignored.
                int pos = holder.getAdapterPosition();
                if (pos < 0 || pos >= items.size()) {
                    return;
                }
                NavigationItem navItem = items.get(pos);
                boolean handled = false;
                if (navItem.getLabel() != null) {
                    handled = handleItemClick(navItem);
                }
                // For a row with both a label and content, the category result replaces the label
                // result.
                if (navItem.getContent() != null) {
                    handled = notifyCategorySelected(navItem.getContent());
                }
                // A group toggle returns false, so opening or closing a group never changes the
                // current selection.
                if (handled) {
                    setSelectedItem(navItem, animateChanges);
                }
            }
        });
        // Lets any touch on a row dismiss the search keyboard (see onTouch).
        itemView.setOnTouchListener(this);
    }

    /**
     * Rows with children only expand or collapse and report false. Otherwise the listener decides;
     * with no listener set, the row still counts as handled and becomes selected.
     */
    private boolean handleItemClick(NavigationItem navItem) {
        if (navItem.getChildren() != null) {
            if (navItem.isExpanded()) {
                collapseGroup(navItem);
            } else {
                expandGroup(navItem);
            }
            return false;
        } else if (listener != null) {
            return listener.onMenuItemSelected(navItem.getLabel(), animateChanges);
        }

        return true;
    }

    private boolean notifyCategorySelected(ProgramNode node) {
        if (listener != null) {
            return listener.onCategorySelected(node);
        }

        return false;
    }


    /**
     * Splices the children in directly after the header, in order. Example: header at 3 with two
     * children puts them at 4 and 5, endPosition ends at 6, so totalExtended is 2 and rows 4..5
     * are reported inserted. The header row is then refreshed so it can redraw its expanded state.
     */
    public void expandGroup(NavigationItem groupItem) {
        if (!groupItem.isExpanded()) {
            int startPosition = items.indexOf(groupItem);
            List<NavigationItem> subItems = groupItem.getChildren();
            int endPosition = startPosition + 1;
            for (NavigationItem item : subItems) {
                items.add(endPosition, item);
                endPosition++;
            }
            int totalExtended = endPosition - startPosition - 1;
            notifyItemRangeInserted(startPosition + 1, totalExtended);
            groupItem.setExpanded(true);
            notifyItemChanged(startPosition);
        }
    }

    /**
     * Called only for an expanded group, so the children are taken to be the rows right after the
     * header. Removing from the highest index down keeps the lower indices valid. Example: header
     * at 3 with two children removes row 5, then row 4.
     */
    private void collapseGroup(NavigationItem groupItem) {
        int startPosition = items.indexOf(groupItem);
        List<NavigationItem> subItems = groupItem.getChildren();
        int endPosition = startPosition + subItems.size();
        for (int pos = endPosition; pos > startPosition; pos--) {
            items.remove(pos);
        }

        notifyItemRangeRemoved(startPosition+1, subItems.size());
        groupItem.setExpanded(false);
        notifyItemChanged(startPosition);
    }

    public void setMenuItems(NavigationMenuItem[] menuItems) {
        items.clear();
        for (NavigationMenuItem menuItem : menuItems) {
            if (menuItem == NavigationMenuItem.SEARCH) {
                items.add(new NavigationItem(NavigationItemType.SEARCH));
            } else {
                // Entries marked as group headers become GROUP_HEADER rows; all other entries,
                // including those with sub-items, become clickable MAIN_ITEM rows.
                NavigationItem navItem = new NavigationItem(menuItem.isGroupHeader() ? NavigationItemType.GROUP_HEADER : NavigationItemType.MAIN_ITEM, menuItem);
                // Category children come from categoryNodes, not NavigationMenuItem. CATEGORIES has no
                // sub-items, so the block below leaves them as set.
                if(menuItem == NavigationMenuItem.CATEGORIES) {
                    categoriesItem = navItem;
                    setCategories(categoryNodes);
                }
                if (menuItem.getSubItems() != null) {
                    List<NavigationItem> subItems = new ArrayList<>(menuItem.getSubItems().length);
                    for (NavigationMenuItem subMenuItem : menuItem.getSubItems()) {
                        // The send-invite sub-item is skipped unless showInviteItem is set; every
                        // other sub-item is always added.
                        if(subMenuItem != NavigationMenuItem.MY_ACCOUNT_SEND_INVITE || showInviteItem)
                            subItems.add(new NavigationItem(NavigationItemType.ADDITIONAL_ITEM, subMenuItem));
                    }
                    navItem.setChildren(subItems);
                }
                items.add(navItem);
            }
        }
        // Filtering runs last, so it sees the fully built list.
        if(programConfig != null)
            filterByMembership(programConfig);
    }

    /**
     * Rebuilds the category children from nodes. An existing child whose content is the same
     * ProgramNode object is reused, so a selected category stays highlighted by reference.
     */
    public void setCategories(List<ProgramNode> nodes) {

        categoryNodes = nodes;
        List<NavigationItem> categories = categoriesItem.getChildren();
        // When the group is open, the old category rows are taken out of the visible list first.
        // Otherwise there is nothing to reuse and every child is created anew.
        if(categories != null && categoriesItem.isExpanded())
            this.items.removeAll(categories);
        else{
            categories = new ArrayList<>();
        }
        List<NavigationItem> children = new ArrayList<>(categoryNodes.size());
        for (int i = 0; i < categoryNodes.size(); i++) {
            ProgramNode node = categoryNodes.get(i);
            NavigationItem navItem = null;
            for (NavigationItem item: categories) {
                if(item.getContent() == node){
                    navItem = item;
                    break;
                }
            }
            if(navItem == null)
                navItem = new NavigationItem(NavigationItemType.ADDITIONAL_ITEM,node);

            children.add(navItem);
        }
        categoriesItem.setChildren(children);
        // When the group is open, the new children are spliced back in right after the header.
        if(categoriesItem.isExpanded()){
            int pos = this.items.indexOf(categoriesItem);
            this.items.addAll(pos+1,categoriesItem.getChildren());
        }
    }

    /**
     * Changes nothing unless the requested state differs from what MY_ACCOUNT's children hold. The
     * visible list is touched only when MY_ACCOUNT is expanded, because only then are its children
     * rows in `items`.
     */
    public void setInviteVisible(boolean visible) {
        showInviteItem = visible;

        NavigationItem myAccountItem = null, sendInviteItem = null;
        for (NavigationItem item : items) {
            if (item.getLabel() == NavigationMenuItem.MY_ACCOUNT) {
                myAccountItem = item;
                break;
            }
        }

        if (myAccountItem != null) {
            for (NavigationItem navItem : myAccountItem.getChildren()) {
                if (navItem.getLabel() == NavigationMenuItem.MY_ACCOUNT_SEND_INVITE) {
                    sendInviteItem = navItem;
                    break;
                }
            }

            if (visible && sendInviteItem == null) {
                addInviteItem(myAccountItem, myAccountItem.isExpanded());
            } else if (!visible && sendInviteItem != null) {
                removeSubItem(myAccountItem, sendInviteItem, myAccountItem.isExpanded());
            }
        }
    }

    /**
     * Hides rows according to membership flags. The more-perks group goes only when all four flags
     * used below are false; each other listed entry goes when its single flag is false.
     */
    public void filterByMembership(ProgramConfig programConfig) {
        if (programConfig == null) {
            return;
        }
        this.programConfig = programConfig;
        boolean hideMorePerksSubMenu = !programConfig.isCustomLogo() && !programConfig.isShowAppBanner() && !programConfig.isAllowDownloads() && !programConfig.isAllowExports();
        // Walks backwards so that removing row i never shifts the rows still to be visited. Only
        // rows currently in `items` are checked, which means top-level entries plus the children
        // of expanded groups.
        for (int i = items.size() - 1; i >= 0; i--) {
            NavigationItem navItem = items.get(i);

            if (navItem.getLabel() == NavigationMenuItem.MORE_PERKS_GROUP && hideMorePerksSubMenu) {
                items.remove(i);
            }
            if (navItem.getLabel() == NavigationMenuItem.MOVIE_SHOWTIME) {
                if (!programConfig.isCustomLogo()) {
                    items.remove(i);
                }
            }
            if (navItem.getLabel() == NavigationMenuItem.VACATION_PLANER) {
                if (!programConfig.isShowAppBanner()) {
                    items.remove(i);
                }
            }
            if (navItem.getLabel() == NavigationMenuItem.MONTHLY_GIVEAWAYS) {
                if (!programConfig.isAllowDownloads()) {
                    items.remove(i);
                }
            }
            if (navItem.getLabel() == NavigationMenuItem.HOLIDAYS_DEALS) {
                if (!programConfig.isAllowExports()) {
                    items.remove(i);
                }
            }
            if (navItem.getLabel() == NavigationMenuItem.WELLNESS_PROGRAM) {
                if (!programConfig.getShowPerks()) {
                    items.remove(i);
                }
            }
        }

        // Several rows may be removed in one pass, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    private void removeSubItem(NavigationItem parent, NavigationItem child, boolean removeFromItems) {
        parent.getChildren().remove(child);
        if (removeFromItems) {
            // The index is read before removal so the right row is reported as removed.
            int position = items.indexOf(child);
            items.remove(child);
            notifyItemRemoved(position);
        }
    }

    private void addInviteItem(NavigationItem parent, boolean addToItems) {
        NavigationItem child = createAdditionalItem(NavigationMenuItem.MY_ACCOUNT_SEND_INVITE);
        // Finds the invite's slot by binary search over MY_ACCOUNT's declared sub-items, using
        // enum natural order, and reuses that index among the parent's current children.
        int position = Arrays.binarySearch(NavigationMenuItem.MY_ACCOUNT.getSubItems(), NavigationMenuItem.MY_ACCOUNT_SEND_INVITE);
        parent.getChildren().add(position, child);
        if (addToItems) {
            int parentPosition = items.indexOf(parent);
            // children are listed right after their parent
            int childPosition = parentPosition + 1 + position;
            items.add(childPosition, child);
            notifyItemInserted(items.indexOf(child));
        }
    }

    private NavigationItem createAdditionalItem(NavigationMenuItem menuItem) {
        return new NavigationItem(NavigationItemType.ADDITIONAL_ITEM, menuItem);
    }

    @Override
    public int getItemViewType(int position) {
        NavigationItem item = items.get(position);
        // buildItemView turns this ordinal back into a NavigationItemType.
        return item.getType().ordinal();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        bindItemView((TypedViewHolder) vh, position);
    }

    @Override
    protected ItemViewBase<NavigationItem> createItemView(final ViewGroup parent, final int viewType) {
        return buildItemView(parent, viewType);
    }

    public void bindItemView(TypedViewHolder<ItemViewBase<NavigationItem>> holder, int position) {
        NavigationItem navItem = getItem(position);
        ItemViewBase<NavigationItem> view = holder.getView();
        // The selection drawable goes only to the row whose item is selectedItem by reference;
        // every other row gets the plain drawable, which clears any earlier highlight when views
        // are recycled.
        view.setBackgroundResource(navItem == selectedItem ? R.drawable.selector_menu_item_selected : R.drawable.selector_menu_item);
        view.bind(navItem);
    }

    /**
     * Redraws every row, so both the old and the new selected rows repaint.
     */
    public void setSelectedItem(NavigationItem item, Boolean removeSelection) {
        selectedItem = item;
        animateChanges = true;
        notifyDataSetChanged();
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    public NavigationItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the adapter's live list, not a copy made here.
     */
    public List<NavigationItem> getItems() {
        return items;
    }

    /**
     * Returning false leaves the event unconsumed, so the row's click listener still fires. On a
     * touch-down, the keyboard is dismissed if the search field has focus. This relies on
     * searchBar having been built by a SEARCH row.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            if(searchBar.isSearchFocused()){
                searchBar.dismissKeyboard();
            }
        }
        return false;
    }

    public SearchItemBase getSearchBar() {
        return  searchBar;
    }
}
