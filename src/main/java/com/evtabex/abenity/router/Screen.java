/*
 * Lists each screen Router can show with its toolbar title, fragment class and optional tag.
 * Router creates the fragment from the class, uses the title when no toolbar name is given and
 * tags the fragment with getTag. It also names back stack entries after the constant and turns
 * them back into a Screen with valueOf. fromFragment maps a displayed fragment back to its
 * constant.
 */
package com.evtabex.abenity.router;

import androidx.fragment.app.Fragment;

import com.evtabex.abenity.ui.activity.registration.selection.ChoiceFragment;
import com.evtabex.abenity.ui.activity.registration.selection.FieldSelectionFragment;
import com.evtabex.abenity.ui.fragment.categories.CategoriesFragment;
import com.evtabex.abenity.ui.fragment.coupon.CouponFragment;
import com.evtabex.abenity.ui.fragment.favorites.FavoritesFragment;
import com.evtabex.abenity.ui.fragment.filter.FilterFragment;
import com.evtabex.abenity.ui.fragment.home.HomeFragment;
import com.evtabex.abenity.ui.fragment.home.listing.HomeListFragment;
import com.evtabex.abenity.ui.fragment.latest.LatestListFragment;
import com.evtabex.abenity.ui.fragment.location.LocationFragment;
import com.evtabex.abenity.ui.fragment.location.manual.ManualLocationFragment;
import com.evtabex.abenity.ui.fragment.location.coupons.CouponListFragment;
import com.evtabex.abenity.ui.fragment.nearby.NearbyFragment;
import com.evtabex.abenity.ui.fragment.popular.PopularFragment;
import com.evtabex.abenity.ui.fragment.redemption.RedemptionDetailFragment;
import com.evtabex.abenity.ui.fragment.redemption.RedemptionLocationsFragment;
import com.evtabex.abenity.ui.fragment.register.RegistrationCodeFragment;
import com.evtabex.abenity.ui.fragment.register.RegistrationFragment;
import com.evtabex.abenity.ui.fragment.flexibleregistration.FlexibleRegistrationFragment;
import com.evtabex.abenity.ui.fragment.renew.RenewFragment;
import com.evtabex.abenity.ui.fragment.scan.ScanToJoinFragment;
import com.evtabex.abenity.ui.fragment.search.SearchFragment;
import com.evtabex.abenity.ui.fragment.settings.SettingsFragment;
import com.evtabex.abenity.ui.fragment.about.AboutFragment;
import com.evtabex.abenity.ui.fragment.about.delete.DeleteMyInformationFragment;
import com.evtabex.abenity.ui.fragment.category.CategoryListFragment;
import com.evtabex.abenity.ui.fragment.tutorial.TutorialFragment;
import com.evtabex.abenity.ui.fragment.web.WebViewFragment;

public enum Screen {
    HOME("Member Perks", HomeFragment.class),
    HOME_DETAIL("Offer", HomeListFragment.class),
    NEARBY("Nearby", NearbyFragment.class),
    POPULAR("Popular", PopularFragment.class),
    NEW("New", LatestListFragment.class),
    FAVORITE("Favorites", FavoritesFragment.class),
    CATEGORY("Category", CategoriesFragment.class),
    MOVIE("Movies", com.evtabex.abenity.ui.fragment.location.MoviesFragment.class),
    MOVIE_TICKETS("Movie Tickets", CouponListFragment.class),
    /**
     * An empty title gives the toolbar an empty name unless the caller supplies one, as openUrl
     * does when given a title.
     */
    WEB_VIEW("", WebViewFragment.class),
    SCAN_TO_JOIN("Scan To Join", ScanToJoinFragment.class),
    PERKS_101("Perks 101", TutorialFragment.class),
    LOCATION("Location", LocationFragment.class),
    MANUAL_LOCATION("", ManualLocationFragment.class),
    SETTINGS("Settings", SettingsFragment.class),
    SETTINGS_CATEGORIES("Alert Categories", CategoryListFragment.class),
    SETTINGS_ABOUT("About", AboutFragment.class),
    SETTINGS_ABOUT_DELETE_MY_INFORMATION("Delete My Information", DeleteMyInformationFragment.class),
    SEARCH("Search Results", SearchFragment.class),
    FILTER("Filters", FilterFragment.class),
    MOBILE_REDEMPTION("Mobile Redemption", RedemptionLocationsFragment.class),
    MOBILE_REDEMPTION_DETAIL("Mobile Redemption", RedemptionDetailFragment.class),
    PERKS_ALERT("Perks Alert", CouponFragment.class),
    /**
     * REGISTRATION and CUSTOM_REGISTRATION share the tag "register", so findFragment("register")
     * returns whichever of them is attached.
     */
    REGISTRATION("Register", FlexibleRegistrationFragment.class, "register"),
    REGISTRATION_CHOICE("Register", ChoiceFragment.class),
    REGISTRATION_CHOICE_CALLBACK("Register", FieldSelectionFragment.class),
    REGISTRATION_CODE("Register", RegistrationCodeFragment.class),
    RENEW("Renew", RenewFragment.class),
    CUSTOM_REGISTRATION("Register", RegistrationFragment.class, "register");

    private final String title;
    private final Class<? extends Fragment> fragmentClass;
    /**
     * Null means getTag falls back to the fragment class name.
     */
    private final String tag;


    Screen(final String title, final Class<? extends Fragment> fragmentClass) {
        this(title, fragmentClass, null);
    }

    Screen(final String title, final Class<? extends Fragment> fragmentClass, final String tag) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null fragment gives null; otherwise the lookup goes by the fragment's runtime class.
     */
    public static Screen fromFragment(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        return fromFragmentClass(fragment.getClass());
    }

    /**
     * Scans values() comparing classes by identity, so a subclass of a listed fragment matches
     * nothing and yields null. Every constant has a distinct class, so at most one can match.
     */
    public static <T extends Fragment> Screen fromFragmentClass(Class<T> fragmentClass) {
        if (fragmentClass == null) {
            return null;
        }
        for (Screen screen : Screen.values()) {
            if (screen.fragmentClass == fragmentClass) {
                return screen;
            }
        }
        return null;
    }

    /**
     * Reflectively calls the fragment's public no-argument constructor; any failure, such as a
     * missing constructor, is wrapped in an unchecked RuntimeException.
     */
    public Fragment createFragment() {
        try {
            return fragmentClass.newInstance();
        } catch (Exception ex) {
            throw new RuntimeException("Can't create fragment", ex);
        }
    }

    /**
     * Without an explicit tag this falls back to the fragment's full class name, e.g. HOME gives
     * "com.evtabex.abenity.ui.fragment.home.HomeFragment".
     */
    public String getTag() {
        return tag == null ? fragmentClass.getName() : tag;
    }
}
