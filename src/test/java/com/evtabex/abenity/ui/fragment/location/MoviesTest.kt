/*
 * Opens Movie Showtimes from the drawer, checks that its web page is requested for the member's
 * zip code and city, then follows the buy-tickets button to the coupon list of the movie-tickets
 * category.
 */
package com.evtabex.abenity.ui.fragment.location

import android.net.Uri
import android.webkit.WebView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.fragment.location.coupons.CouponListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class MoviesTest : AppTest() {

    @Test
    fun theMoviesPageIsForTheMembersLocationAndMovieTicketsListsTheTicketsCategory() {
        signIn()
        val main = startMain()
        openDrawerItem(main, "Movie Showtimes")
        waitUntil("the movies page") { Router.getInstance().currentFragment is MoviesFragment }
        val movies = Router.getInstance().currentFragment!!.requireView()
        val webView = shadowOf(movies.findViewById<WebView>(R.id.webView))
        // The page URL is set only after the member's location is known, so the test waits for the
        // first load.
        waitUntil("the page for the location") { webView.lastLoadedUrl != null }
        val page = Uri.parse(webView.lastLoadedUrl)
        assertEquals("m.movies.example", page.host)
        assertEquals("80202", page.getQueryParameter("zip"))
        // Zip code and city travel as query parameters of the page URL.
        assertEquals("Denver, CO", page.getQueryParameter("city"))

        // The buy-tickets button leaves the web page for the app's own coupon list.
        movies.findViewById<android.view.View>(R.id.ivBuyTickets).performClick()
        waitUntil("the tickets list") { Router.getInstance().currentFragment is CouponListFragment }
        val list = Router.getInstance().currentFragment!!.requireView()
        waitUntil("the tickets offer") { list.texts().contains("Movie tickets for \$9") }
    }
}
