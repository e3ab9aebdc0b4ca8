/*
 * Checks the Home screen: reopening it fetches the program's settings and takes its toolbar title
 * from them, its four ad rows each open the matching listing or offer, an ad of a type that is no
 * listing does nothing, and a tap on a row whose data has been removed is ignored. Screens and
 * rows are read through BrowseTest helpers, and back presses return to Home between taps.
 */
package com.evtabex.abenity.ui.fragment.home

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.ui.coupon.view.OfferClosedView
import com.evtabex.abenity.ui.coupon.view.OfferOpenedView
import com.evtabex.abenity.ui.fragment.BrowseTest
import com.evtabex.abenity.ui.fragment.home.listing.HomeListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : BrowseTest() {

    @Test
    fun homeAsksForTheProgramsSettingsForItsTitleAndListsItsAds() {
        signIn()
        val main = startMain()
        rowsOf(HomeFragment::class)
        // Kept so that the wait below can tell a fresh Home from this one by identity.
        val first = screen

        val calls = serverLog {
            tapDrawer(main, "Home")
            waitUntil("a new Home") { screen !== first && screen is HomeFragment && rows().size == 4 }
            idle()
        }
        assertTrue(calls, "GET perks-portal.example/discounts/api/v2/settings.json -> 200" in calls)
        assertEquals("Associate Perks", screen!!.requireView().findViewById<Toolbar>(R.id.toolbar)!!.title)
        // The four ads in order, as rendered row texts.
        assertEquals(listOf("Pizza week: BOGO at Slice House", "Member hotel rates", "Movie tickets for $9", "Summer giveaways"), rows().map { texts(it) })
    }

    @Test
    fun eachAdOpensItsListingAndASingleOfferOpensByItself() {
        signIn()
        val main = startMain()

        // A category: the vendor's offers, closed.
        rowsOf(HomeFragment::class)[0].performClick()
        var rows = rowsOf(HomeListFragment::class)
        // The first ad's listing starts with the vendor's row, followed by its two offers, closed.
        assertTrue(texts(rows[0]).startsWith("Slice House Pizza"))
        assertEquals(listOf("Buy one pizza, get one free", "Lunch special: 2 slices and a drink for $8"),
            rows.filterIsInstance<OfferClosedView>().map { texts(it) })

        // A vendor and an offer: their one offer, opened.
        for ((ad, offer) in listOf(1 to "Up to 40% off hotel stays", 2 to "Movie tickets for $9")) {
            main.onBackPressed()
            rowsOf(HomeFragment::class)[ad].performClick()
            waitUntil("$offer opened") { screen is HomeListFragment && rows().any { it is OfferOpenedView } }
            assertTrue(texts(rows().single { it is OfferOpenedView }).startsWith(offer))
        }

        // A link type that is no listing: nothing opens.
        main.onBackPressed()
        // The fourth ad's link type is no listing, so the screen stays on Home.
        rowsOf(HomeFragment::class)[3].performClick()
        idle()
        assertTrue(screen is HomeFragment)
    }

    @Test
    fun aTapOnAnAdRowBeingRemovedIsIgnored() {
        signIn()
        startMain()
        val row = rowsOf(HomeFragment::class)[0]
        (screen!!.requireView().findViewById<RecyclerView>(R.id.rwItems).adapter as HomeAdapter).onItemsReady(arrayListOf())
        row.performClick()
        idle()
        assertTrue(screen is HomeFragment)
    }
}
