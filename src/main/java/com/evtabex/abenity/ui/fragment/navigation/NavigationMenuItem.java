/*
 * Declares the side navigation menu as an enum: each constant carries a title, icon, target
 * screen, menu view id and flags for group headers, expandability and sub-items. Several
 * constructor overloads chain into the six-argument one and decide the defaults, while two short
 * ones set only titles. getVisibleItems assembles the fixed top-level order once and caches it in
 * a static array, and getLabel supplies the text a row shows, fixed for most items and computed
 * from the stored location for the location item.
 */
package com.evtabex.abenity.ui.fragment.navigation;

import android.content.Context;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.TheApplication;
import com.evtabex.abenity.domain.model.user.UserLocationModel;
import com.evtabex.abenity.router.Screen;
import com.evtabex.abenity.util.UiConstants;

import java.util.Arrays;

public enum NavigationMenuItem {

    DISCOUNTS_GROUP("DISCOUNTS", true),
    /**
     * Passes a null String title to the single-argument constructor, leaving every other field at
     * its default.
     */
    SEARCH(null),
    /**
     * The four-argument form makes the item expandable, because it forwards true to the
     * five-argument constructor.
     */
    HOME(Screen.HOME, "Home", R.drawable.menu_icon_home, R.id.home_menu_item),
    /**
     * Three-argument form: the title comes from Screen.NEARBY, and like HOME the item is
     * expandable.
     */
    NEARBY(Screen.NEARBY, R.drawable.menu_icon_nearby, R.id.nearby_menu_item),
    POPULAR(Screen.POPULAR, R.drawable.menu_icon_popular, R.id.popular_menu_item),
    NEW(Screen.NEW, R.drawable.menu_icon_new, R.id.new_menu_item),
    FAVORITES(Screen.FAVORITE, R.drawable.menu_icon_favorites, R.id.favorites_menu_item),
    /**
     * A null screen is allowed when the title is given explicitly; only the three-argument form
     * reads from screen.
     */
    CATEGORIES(null, "Categories", R.drawable.menu_icon_categories, R.id.categories_menu_item),

    MORE_PERKS_GROUP("MORE PERKS", true),
    MOVIE_SHOWTIME(Screen.MOVIE, "Movie Showtimes", R.drawable.menu_icon_showtimes, R.id.movie_showtime_menu_item),
    VACATION_PLANER(null, "Vacation Planner", R.drawable.menu_icon_vacations, R.id.vacation_menu_item),
    MONTHLY_GIVEAWAYS(null, "Monthly Giveaways", R.drawable.menu_icon_giveaways, R.id.monthly_menu_item),
    HOLIDAYS_DEALS(null, "Holiday Offers", R.drawable.menu_icon_holidays, R.id.holiday_menu_item),
    WELLNESS_PROGRAM(null, "Wellness", R.drawable.menu_icon_wellness, R.id.wellness_menu_item),

    SUPPORT_GROUP("SUPPORT", true),
    SCAN_TO_JOIN(null, "Scan To Join", R.drawable.menu_icon_scan, R.id.scan_menu_item),
    PERKS_101(Screen.PERKS_101, "Perks 101", R.drawable.menu_icon_101, R.id.perks_101_menu_item),

    /**
     * Passes 0 as the icon. The title comes from Screen.LOCATION, but getLabel below replaces it.
     */
    MY_ACCOUNT_LOCATION(Screen.LOCATION, 0, R.id.my_account_location_menu_item){
        @Override
        public String getLabel(Context context) {
            // Reads the location from the application repository, not from the given context. With
            // postal code 12345 the label is "Location (12345)", and with no location it is
            // "Location ()".
            UserLocationModel location = TheApplication.appContext.getLocalStorage().getUserLocation();
            return String.format(UiConstants.locale,"Location (%s)",  location!=null? location.getPostalCode() : "");
        }
    },
    MY_ACCOUNT_ORDER_HISTORY("Order History"),
    MY_ACCOUNT_SEND_INVITE("Send Invite"),
    /**
     * Unlike the title-only sub-items, this one has a screen and a menu id, takes its title from
     * Screen.SETTINGS, and is expandable through the constructor chain.
     */
    MY_ACCOUNT_SETTINGS(Screen.SETTINGS, 0, R.id.my_account_settings_menu_item),
    MY_ACCOUNT_MEMBER_CARD("Member Card"),
    /**
     * The sub-item constants must be declared above this one, because a forward reference in an
     * enum constant's arguments does not compile. Their declaration order also keeps this array
     * sorted by ordinal, and addInviteItem relies on that for its binary search.
     */
    MY_ACCOUNT(
            null,
            "My Account",
            R.drawable.menu_icon_profile,
            new NavigationMenuItem[] {MY_ACCOUNT_LOCATION, MY_ACCOUNT_ORDER_HISTORY,  MY_ACCOUNT_SEND_INVITE, MY_ACCOUNT_SETTINGS, MY_ACCOUNT_MEMBER_CARD},
            true,
            R.id.my_account_menu_item
    ),
    LOGOUT(null, "Logout", R.drawable.menu_icon_logout, R.id.logout_menu_item),
    /**
     * The five-argument form with false gives a top-level item that shows no expand indicator in
     * MainItemBase.
     */
    ROTATE_FOR_SUPPORT(null, "Rotate for Member Card", R.drawable.menu_icon_support, false, R.id.rotate_menu_item);

    protected String title;
    protected int iconRes;
    /**
     * Fields are non-final; getVisibleItems replaces MY_ACCOUNT's subItems, and every user of the
     * constant sees that change, because each enum constant is a single shared instance.
     */
    protected NavigationMenuItem[] subItems;
    protected Screen screen;
    protected int menuId;
    protected boolean expandable;
    protected boolean groupHeader;

    /**
     * Group headers are never expandable, and every other item built here is. Icon and menu id
     * stay 0.
     */
    NavigationMenuItem(String title, boolean groupHeader) {
        this.title = title;
        this.groupHeader = groupHeader;
        expandable = !groupHeader;
    }

    /**
     * Title-only items keep every other field at its default: no screen, icon 0, menu id 0, not
     * expandable.
     */
    NavigationMenuItem(String title) {
        this.title = title;
    }

    /**
     * screen must be non-null, since the title is taken from it.
     */
    NavigationMenuItem(Screen screen, int iconRes , int menuId) {
        this(screen, screen.getTitle(), iconRes, menuId);
    }

    NavigationMenuItem(Screen screen, String title, int iconRes , int menuId) {
       this(screen,title,iconRes,true, menuId);
    }
    NavigationMenuItem(Screen screen, String title, int iconRes, boolean expandable, int menuId) {
        //noinspection ConstantConditions
        this(screen, title, iconRes, null, expandable,menuId);
    }
    NavigationMenuItem(Screen screen, String title, int iconRes, NavigationMenuItem[] subItems, boolean expandable, int menuId) {
        this.menuId = menuId;
        this.screen = screen;
        this.title = title;
        this.iconRes = iconRes;
        this.subItems = subItems;
        this.expandable = expandable;
    }

    /**
     * Null until the first getVisibleItems call; afterwards it holds the same array instance for
     * the rest of the process.
     */
    private static NavigationMenuItem[] visibleItemsCache;

    /**
     * Built only once. showMemberCard has effect only on the first call, and later calls
     * return the same array whatever they pass.
     */
    public static NavigationMenuItem[] getVisibleItems(boolean showMemberCard) {
        if (null == visibleItemsCache) {
            // Without the member card, the last sub-item is dropped: Arrays.copyOf keeps length
            // minus 1 entries, so the five sub-items become four and MY_ACCOUNT_MEMBER_CARD
            // disappears.
            if (!showMemberCard) {
                NavigationMenuItem menuItem = NavigationMenuItem.MY_ACCOUNT;
                NavigationMenuItem[] items = menuItem.getSubItems();
                //noinspection ConstantConditions
                menuItem.subItems = Arrays.copyOf(items, items.length - 1);
            }

            // Top-level order of the menu; sub-items are not listed here and are reached through
            // MY_ACCOUNT.getSubItems.
            visibleItemsCache = new NavigationMenuItem[] {
                    DISCOUNTS_GROUP,
                    SEARCH,
                    HOME,
                    NEARBY,
                    POPULAR,
                    NEW,
                    FAVORITES,
                    CATEGORIES,
                    MORE_PERKS_GROUP,
                    MOVIE_SHOWTIME,
                    VACATION_PLANER,
                    MONTHLY_GIVEAWAYS,
                    HOLIDAYS_DEALS,
                    WELLNESS_PROGRAM,
                    SUPPORT_GROUP,
                    SCAN_TO_JOIN,
                    PERKS_101,
                    MY_ACCOUNT,
                    LOGOUT,
                    ROTATE_FOR_SUPPORT
            };
        }

        // The same array is returned each time, so a caller that writes into it changes what later
        // callers see.
        return visibleItemsCache;
    }

    public int getMenuId() {
        return menuId;
    }

    /**
     * The default label ignores the context and returns the fixed title.
     */
    public String getLabel(Context context) {
        return getTitle();
    }

    public Screen getScreen() {
        return screen;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public NavigationMenuItem[] getSubItems() {
        return subItems;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public boolean isGroupHeader() {
        return groupHeader;
    }

}
