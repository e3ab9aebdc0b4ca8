/*
 * Drives the main screen through its drawer and search field under Robolectric and checks the
 * offer lists it opens, how an offer row opens and closes, the filter screen, and the ticking of
 * alert categories. Each test signs in, starts the main screen, taps a drawer item or submits a
 * query, then reads the rendered rows through the helpers inherited from BrowseTest; vendor rows,
 * closed offers, opened offers and the filter row are told apart only by their view class. The
 * favourites and nearby tests sign in a second member partway through to reach the empty-result
 * path, so their halves must stay in that order. Server traffic captured by serverLog is checked
 * by substring.
 */
package com.evtabex.abenity.ui.fragment

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.ui.coupon.view.OfferClosedView
import com.evtabex.abenity.ui.coupon.view.OfferFilterView
import com.evtabex.abenity.ui.coupon.view.OfferOpenedView
import com.evtabex.abenity.ui.coupon.view.VendorView
import com.evtabex.abenity.ui.fragment.categories.CategoriesFragment
import com.evtabex.abenity.ui.fragment.category.CategoryListFragment
import com.evtabex.abenity.ui.fragment.favorites.FavoritesFragment
import com.evtabex.abenity.ui.fragment.filter.FilterFragment
import com.evtabex.abenity.ui.fragment.latest.LatestListFragment
import com.evtabex.abenity.ui.fragment.location.LocationFragment
import com.evtabex.abenity.ui.fragment.nearby.NearbyFragment
import com.evtabex.abenity.ui.fragment.popular.PopularFragment
import com.evtabex.abenity.ui.fragment.search.SearchFragment
import com.evtabex.abenity.ui.fragment.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The offer lists a member opens from the drawer, their rows, and the filter screen. */
@RunWith(RobolectricTestRunner::class)
class DrawerListsTest : BrowseTest() {

    /**
     * Vendor names in screen order: only the VendorView rows count, and only the text before the
     * first " |" is kept, so a row reading "A | B" gives "A"; a row with no " |" keeps its whole
     * text.
     */
    private fun vendors() = rows().filterIsInstance<VendorView>().map { texts(it).substringBefore(" |") }

    /**
     * single throws unless exactly one OfferFilterView is on screen, so every use also proves the
     * filter row appears once.
     */
    private fun filterRow() = texts(rows().single { it is OfferFilterView })

    @Test
    fun aCategoryListsTheOffersOfItsSubCategories() {
        signIn()
        val main = startMain()
        tapDrawer(main, "Categories")
        // Lets the first tap's work finish on the main looper before the sub-item is looked up and
        // tapped.
        idle()
        tapDrawer(main, "• Dining")

        rowsOf(CategoriesFragment::class)
        // Compared as a set because this list's vendor order is not under test; three vendors with
        // four closed offer rows means at least one vendor shows two offers.
        assertEquals(setOf("Bean Street Coffee", "Slice House Pizza", "Copper Kettle Bistro"), vendors().toSet())
        assertEquals(4, rows().count { it is OfferClosedView })
    }

    @Test
    fun searchListsTheMatchesOrSaysThereAreNone() {
        signIn()
        val main = startMain()
        val search = main.findViewById<EditText>(R.id.etSearchView)!!

        search.setText("pizza")
        // Submits the query the way the keyboard's search key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("matches") { screen is SearchFragment && vendors().isNotEmpty() }
        // The first row is a header that quotes the query.
        assertTrue(rowTexts()[0].startsWith("\"pizza\" Offers Found"))
        assertEquals(listOf("Slice House Pizza"), vendors())

        search.setText("snorkel")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A query with no match shows a dialog, not an empty list.
        waitUntil("the no-results dialog") { dialog() != null }
        assertEquals("No results found.", shadowOf(dialog()).title)
        // No vendor rows are left from the previous "pizza" search.
        assertTrue(vendors().isEmpty())
    }

    @Test
    fun popularListsEveryVendorWithItsOffers() {
        signIn()
        val main = startMain()
        tapDrawer(main, "Popular")

        rowsOf(PopularFragment::class)
        assertEquals(8, vendors().size)
        // Eight vendors carry nine closed offer rows between them.
        assertEquals(9, rows().count { it is OfferClosedView })
    }

    @Test
    fun newListsTheNewestOffersFirstWithTheirLabel() {
        signIn()
        val main = startMain()
        tapDrawer(main, "New")

        rowsOf(LatestListFragment::class)
        // Compared as a list, so the newest-first order is asserted exactly.
        assertEquals(listOf("Copper Kettle Bistro", "Summit Thrill Park", "Flatirons Day Spa", "Starlight Cinemas", "Bean Street Coffee",
            "Front Range Science Museum", "Slice House Pizza", "Harborview Hotels"), vendors())
        assertTrue(rows().filterIsInstance<VendorView>().all { texts(it).contains("New Offer") })
    }

    @Test
    fun favoritesListTheMembersFavouritesOrSayThereAreNone() {
        signIn()
        tapDrawer(startMain(), "Favorites")
        rowsOf(FavoritesFragment::class)
        waitUntil("favourites") { vendors().isNotEmpty() }
        assertEquals(listOf("Bean Street Coffee"), vendors())

        // A second member with no favourites; the next startMain runs as that member.
        signIn("sam.rivera", "Quiet-River-27")
        tapDrawer(startMain(), "Favorites")
        waitUntil("the empty favourites message") { screen is FavoritesFragment && dialog() != null }
        assertEquals("Favorites", shadowOf(dialog()).title)
        assertTrue(vendors().isEmpty())
        // Besides the dialog, the empty screen keeps a retry button visible.
        assertTrue(screen!!.requireView().findViewById<View>(R.id.btnRetry)!!.isShown)
    }

    @Test
    fun nearbyListsOffersAroundTheMembersLocationOrOffersTheLocationSettings() {
        signIn()
        // serverLog returns the calls made inside the block as one string, which each assertTrue
        // also uses as its failure message.
        var calls = serverLog {
            tapDrawer(startMain(), "Nearby")
            rowsOf(NearbyFragment::class)
            waitUntil("nearby offers") { vendors().isNotEmpty() }
        }
        // The nearby request carries the member's latitude.
        assertTrue(calls, "GET perks-portal.example/discounts/api/v2/offers/nearby.json?latitude=39.75" in calls)
        assertTrue(rowTexts()[0].startsWith("Local offers within 40 miles\nof Denver, CO (80202)"))
        // Only offers around the member's location appear, so a vendor elsewhere is left out.
        assertTrue("Slice House Pizza" in vendors() && "Harborview Hotels" !in vendors())

        signIn("sam.rivera", "Quiet-River-27")
        calls = serverLog {
            tapDrawer(startMain(), "Nearby")
            waitUntil("the no-offers dialog") { screen is NearbyFragment && dialog() != null }
        }
        // The second member's request succeeds with 200, so the "No Offers Nearby" dialog comes
        // from an empty result, not a failed call.
        assertTrue(calls, "GET perks-portal.example/discounts/api/v2/offers/nearby.json -> 200" in calls)
        assertEquals("No Offers Nearby", shadowOf(dialog()).title)
        // The dialog's button leads to the location screen, where the member can change the
        // location that is searched.
        tapDialogButton("Location Settings")
        waitUntil("the location screen") { screen is LocationFragment }
    }

    @Test
    fun anOfferRowOpensOnATapAndClosesOnTheNext() {
        signIn()
        val main = startMain()
        tapDrawer(main, "Popular")
        rowsOf(PopularFragment::class)

        // A tap on a closed offer swaps it for an opened row; single then proves only one offer is
        // open at a time.
        rows().first { it is OfferClosedView }.performClick()
        idle()
        val opened = rows().single { it is OfferOpenedView }
        assertTrue(texts(opened).contains("Detail"))
        // A second tap on the opened row closes it again, so no opened row is left.
        opened.performClick()
        idle()
        assertFalse(rows().any { it is OfferOpenedView })
    }

    @Test
    fun theFilterScreenNarrowsAndSortsTheListAndItsRowSaysHow() {
        signIn()
        val main = startMain()
        tapDrawer(main, "New")
        rowsOf(LatestListFragment::class)
        // Default choices before the filter screen has been used.
        assertEquals("Filter: Show All, Sort By Date", filterRow())

        rows().single { it is OfferFilterView }.performClick()
        // The filter screen's own rows; dropWhile skips everything before the "Filter By Category"
        // heading and drop(1) the heading itself, leaving the categories in screen order, each
        // followed by its sub-categories.
        val options = rowsOf(FilterFragment::class).map { texts(it) }
        assertEquals(listOf("Dining", "Pizza", "Coffee & Tea", "Restaurants", "Travel", "Hotels", "Entertainment", "Movie Tickets",
            "Attractions", "Theme Parks", "Health & Wellness", "Spas"), options.dropWhile { it != "Filter By Category" }.drop(1))
        // Picking a category goes straight back to the New list, filtered.
        rows().first { texts(it) == "Pizza" }.performClick()
        rowsOf(LatestListFragment::class)
        assertEquals("Filter: Pizza, Sort By Date", filterRow())
        assertEquals(listOf("Slice House Pizza"), vendors())

        rows().single { it is OfferFilterView }.performClick()
        // The sort order and the category are changed on two separate visits; the row text then
        // shows that both choices were kept.
        rowsOf(FilterFragment::class).first { texts(it) == "Alphabetically" }.performClick()
        rowsOf(LatestListFragment::class)
        rows().single { it is OfferFilterView }.performClick()
        rowsOf(FilterFragment::class).first { texts(it) == "Show All" }.performClick()
        rowsOf(LatestListFragment::class)
        assertEquals("Filter: Show All, Sort Alphabetically", filterRow())
        // Alphabetical sorting means the shown vendor list equals its own sorted copy, and Show
        // All brings all eight vendors back.
        assertEquals(vendors().sorted(), vendors())
        assertEquals(8, vendors().size)
    }

    @Test
    fun alertCategoriesAreTickedAndUntickedIntoTheStoredChoice() {
        signIn()
        val main = startMain()
        tapDrawer(main, "My Account")
        idle()
        tapDrawer(main, "Settings")
        waitUntil("settings") { screen is SettingsFragment }
        // Opens the alert category list from the settings screen.
        screen!!.requireView().findViewById<View>(R.id.llAlertCategories)!!.performClick()

        rowsOf(CategoryListFragment::class)
        // Lambdas, so each check finds the row and reads storage again after the click has redrawn
        // the list.
        val dining = { rows().first { texts(it) == "Dining" } }
        val ticked = { dining().findViewById<View>(R.id.ivCheckIcon)!!.visibility == View.VISIBLE }
        val stored = { koin.get<LocalStorage>().selectedIds }
        val wasTicked = ticked()
        // No starting state is assumed: whether or not the row begins ticked, the tick and the
        // stored selection must agree, and one tap must flip both.
        assertEquals(wasTicked, 10L in stored())
        dining().performClick()
        idle()
        assertEquals(!wasTicked, ticked())
        assertEquals(!wasTicked, 10L in stored())
    }
}
