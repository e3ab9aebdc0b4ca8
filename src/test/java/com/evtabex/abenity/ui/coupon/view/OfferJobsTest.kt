/*
 * Exercises the buttons and tabs of an expanded offer row under Robolectric, signing in and
 * starting the main activity before each test. Helpers walk the window's whole view tree and join
 * the shown texts with bars, so tests can find a row or dialog by substring. openOffer replaces
 * the router's screen with a search carrying the query, waits for the row with the wanted title
 * and expands it. The row's buttons then start intents, which nextStarted returns, or show
 * dialogs, which are read through ShadowDialog. The last test round-trips offer and vendor models
 * through LoganSquare.
 */
package com.evtabex.abenity.ui.coupon.view

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.abenity.RichardHarrisLaw.R
import com.bluelinelabs.logansquare.LoganSquare
import com.evtabex.abenity.domain.model.coupon.OfferLocationModel
import com.evtabex.abenity.models.Offer
import com.evtabex.abenity.models.Vendor
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.activity.webview.WebViewActivity
import com.evtabex.abenity.ui.fragment.redemption.RedemptionDetailFragment
import com.evtabex.abenity.ui.fragment.redemption.list.LocationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The jobs of an expanded offer row, reached from a search as the drawer's search box runs it. */
@RunWith(RobolectricTestRunner::class)
class OfferJobsTest : AppTest() {

    /**
     * Set in openMain before every test; helpers given no root read this activity's window.
     */
    private lateinit var main: MainActivity_

    @Before
    fun openMain() {
        signIn()
        main = startMain()
    }

    /**
     * Lists the root first, then each child's subtree in order, depth-first; a view that is not a
     * group adds only itself.
     */
    private fun views(root: View = main.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Keeps only TextViews whose isShown is true, so text inside hidden parents is left out. The
     * texts are joined with a bar and no trailing separator.
     */
    private fun texts(root: View) = views(root).filter { it is TextView && it.isShown }.joinToString("|") { (it as TextView).text }

    /**
     * Takes the first shown view with the id, so a hidden copy from the same layout is skipped; it
     * throws if none shows.
     */
    private fun view(id: Int): View = views().first { it.id == id && it.isShown }

    /**
     * Clicks, then idles for 200 ms unless told otherwise, so the click's effects have run before
     * the next lookup.
     */
    private fun click(id: Int, millis: Long = 200) {
        view(id).performClick()
        idle(millis)
    }

    private fun dialogText() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /**
     * Reads the first item of the primary clip; the non-null assertion fails the test if nothing
     * was copied.
     */
    private fun clipboard() =
        (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /** The page the browser was sent to, through the web login when it is one. */
    private fun browsed(): String {
        // The started intent must be ACTION_VIEW. If its URI has a goal_URL query parameter, that
        // value is returned; otherwise the whole URI is returned.
        val data = nextStarted(main)!!.also { assertEquals(Intent.ACTION_VIEW, it.action) }.data!!
        return data.getQueryParameter("goal_URL") ?: data.toString()
    }

    /** Searches as the drawer's search box does and expands the row of the offer with the title given. */
    private fun openOffer(query: String, title: String) {
        // The query travels in the bundle under BUNDLE_SEARCH_QUERY.
        Router.getInstance().replaceScreen(Screen.SEARCH, bundleOf("BUNDLE_SEARCH_QUERY" to query), false, false)
        idle(100)
        // A lambda, so each poll walks the tree afresh while result rows are still being created.
        val row = { views().firstOrNull { it is OfferClosedView && it.isShown && texts(it).contains(title) } }
        waitUntil("the row of $title") { row() != null }
        // Clicking the closed row expands it; the idle lets the expanded view show before its
        // buttons are looked up.
        row()!!.performClick()
        idle(200)
    }

    @Test
    fun mobileCouponIsRedeemedAtAChosenLocationThenOpensTheMobilePageOnceTheLimitIsReached() {
        openOffer("pizza", "Buy one pizza")
        click(R.id.ofgMobileButton)
        // The mobile button lists locations, and picking the Larimer one opens the redemption
        // detail for it.
        views().first { it is LocationView && texts(it).contains("Larimer") }.performClick()
        idle(200)
        assertTrue(Router.getInstance().currentFragment is RedemptionDetailFragment)
        assertTrue(texts(view(R.id.tvLocation)).contains("Larimer"))
        assertEquals("1 redemption per month", (view(R.id.tvRedemptionLimit) as TextView).text.toString())
        click(R.id.btnRedeem)
        // The redemption answers asynchronously, so the test polls for a showing dialog.
        waitUntil("the redemption") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(dialogText().contains("Redeemed!"))

        // The month's one redemption is used: the server now lists the offer with none left.
        ShadowDialog.getLatestDialog().dismiss()
        openOffer("pizza", "Buy one pizza")
        click(R.id.ofgMobileButton)
        // With no redemptions left, the mobile button sends the browser to the offer's mobile page
        // instead of listing locations.
        assertTrue(browsed().startsWith("https://perks-portal.example/perks/offer/1:51001?display=mobile"))
    }

    @Test
    fun getCodeShowsTheFetchedCodeCopiesItAndOpensTheOffer() {
        openOffer("kettle", "15% off online orders")
        // The online button fetches a code and shows it in a dialog; Continue copies it and opens
        // the offer page.
        click(R.id.ofgOnlineButton)
        waitUntil("the code") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        val code = views(dialog).first { it.id == R.id.code }.let { (it as TextView).text.toString() }
        // The code is passed as the failure message, so a failing run shows the value fetched.
        assertTrue(code, code.startsWith("KETTLE15-"))
        views(dialog).first { it.id == R.id.tvContinue }.performClick()
        assertEquals(code, clipboard())
        assertTrue(browsed().startsWith("https://perks-portal.example/perks/offer/50:52011?display=redirect"))
    }

    @Test
    fun offerButtonsDialAndOpenTheOfferPages() {
        openOffer("spa", "25% off a spa day")
        click(R.id.ofgPhoneButton)
        // The phone button dials the offer's number through ACTION_DIAL rather than calling
        // directly.
        assertEquals("tel:303-555-0170", nextStarted(main)!!.also { assertEquals(Intent.ACTION_DIAL, it.action) }.data.toString())
        click(R.id.ofgOverPhoneButton)
        // Only the page prefix up to the query mark is checked for the over-phone button.
        assertTrue(browsed().startsWith("https://perks-portal.example/perks/offer/50:52008?"))

        openOffer("pizza", "Lunch special")
        click(R.id.ofgPrintButton)
        assertTrue(browsed().startsWith("https://perks-portal.example/perks/offer/1:51006?display=print"))
    }

    @Test
    fun favouriteTabMarksTheOfferAndUnmarksIt() {
        // A lambda, so each call reads the tab's current colour; white text marks a favourite.
        val favourite = { (view(R.id.tabBtnFavorite) as TextView).currentTextColor == Color.WHITE }
        openOffer("kettle", "15% off online orders")
        click(R.id.tabBtnFavorite)
        assertTrue(favourite())
        // Listed again, the offer comes back from the server marked.
        openOffer("kettle", "15% off online orders")
        assertTrue(favourite())
        click(R.id.tabBtnFavorite)
        // Unmarked and then listed again, the offer comes back from the server unmarked.
        openOffer("kettle", "15% off online orders")
        assertFalse(favourite())
    }

    @Test
    fun locationsDialAndOpenTheMap() {
        openOffer("pizza", "Buy one pizza")
        click(R.id.tabBtnLocation)
        // The locations text is a Spanned whose clickable spans cover the phone number and the Map
        // link.
        val text = (view(R.id.tvOfferLocations) as TextView).text as Spanned
        assertTrue(text.toString(), text.contains("1520 Larimer St") && text.contains("Phone: 303-555-0141"))
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Each link is picked by the exact text its span covers and clicked with the text view as
        // the widget.
        links.first { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == "303-555-0141" }.onClick(view(R.id.tvOfferLocations))
        assertEquals("tel:303-555-0141", nextStarted(main)!!.data.toString())
        links.first { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == "Map" }.onClick(view(R.id.tvOfferLocations))
        val map = nextStarted(main)!!
        assertEquals("com.google.android.apps.maps", map.`package`)
        assertTrue(map.data.toString(), map.data.toString().contains("39.7487"))

        // A location on Maple St: the Map link is the Map line's, not the street's first letters.
        val maple = OfferLocationItemView.create(main).formatLocation(OfferLocationModel(1, 0, 0, 0, "80202", "US", "CO", "Denver",
            "100 Maple St", 0.0, 0.0, null, null, null, "1.2", "303-555-0100", null, "https://maps.example/maple", "Diner"))
        // The Map span is the last one in the text, so the highest span start picks it. That start
        // must equal the last index of "Map (", not an earlier match inside "Maple".
        val mapLink = maple.getSpans(0, maple.length, ClickableSpan::class.java).map { maple.getSpanStart(it) }.max()
        assertEquals(maple.lastIndexOf("Map ("), mapLink)
    }

    @Test
    fun shareSendsTheOfferLinkAndCopiesIt() {
        openOffer("pizza", "Buy one pizza")
        click(R.id.tabBtnShare)
        click(R.id.ivSmsShare)
        // The started intent wraps the send intent in EXTRA_INTENT. Its text names the vendor and
        // ends with a newline and the offer link.
        val shared = nextStarted(main)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        val text = shared.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Slice House Pizza") && text.endsWith("\nhttps://perks-portal.example/discounts/offer/1:51001"))
        // Copy link puts only the bare link, without the vendor text, on the clipboard.
        click(R.id.ivCopyLink)
        assertEquals("https://perks-portal.example/discounts/offer/1:51001", clipboard())
    }

    @Test
    fun supportSendsTheMessageAndRefusesAnEmptyOne() {
        openOffer("pizza", "Buy one pizza")
        click(R.id.tabBtnSupport)
        (view(R.id.etSupportName) as EditText).setText("Alex Morgan")
        (view(R.id.etSupportEmail) as EditText).setText("alex@example.com")
        (view(R.id.etSupportMessage) as EditText).setText("The code was refused at the till.")
        // With name, e-mail and message filled, sending answers with a Message Sent dialog.
        click(R.id.ofgSendMessage)
        waitUntil("the answer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(dialogText(), dialogText().contains("Message Sent"))
        ShadowDialog.getLatestDialog().dismiss()

        (view(R.id.etSupportMessage) as EditText).setText("")
        click(R.id.ofgSendMessage)
        // The poll checks the text as well as isShowing, so the earlier dialog cannot satisfy it;
        // an empty message must bring Not Sent.
        waitUntil("the refusal") { ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains("Not Sent") } == true }
    }

    @Test
    fun promoLinkWithoutASchemeOpensInTheWebViewWhichShowsAPdfLinkThroughTheViewer() {
        openOffer("bean", "20% off any drink")
        // The promo link has no scheme, so it opens in the web view activity, which loads it
        // exactly as given.
        click(R.id.ofgPromoButton)
        val started = nextStarted(main)!!
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        idle()
        val webView = web.findViewById<WebView>(R.id.webView)
        assertEquals("bean-street.example/menu", shadowOf(webView).lastLoadedUrl)

        // A tap on a PDF link in the page.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://bean-street.example/menu.pdf")
        // The web view client rewrites a .pdf URL into an embedded document viewer URL, with the
        // PDF passed as its url parameter.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https://bean-street.example/menu.pdf",
            shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun anOfferWithANullTagAndAVendorWithAnAlternateNameParseBackAfterSerializing() {
        // A tag with a null value must come back as a key mapped to null, next to a string tag,
        // after serializing and parsing again.
        val offer = LoganSquare.parse("""{"offer_id":1011,"tags":{"kids":null,"season":"summer"}}""", Offer::class.java)
        assertEquals(mapOf("kids" to null, "season" to "summer"), LoganSquare.parse(LoganSquare.serialize(offer), Offer::class.java).getTags())

        // v_name fills getVendorName and alternate_name fills getName; both must survive the round
        // trip.
        val vendor = LoganSquare.parse("""{"v_name":"Copper Kettle Pizza","alternate_name":"Copper Kettle"}""", Vendor::class.java)
        val again = LoganSquare.parse(LoganSquare.serialize(vendor), Vendor::class.java)
        assertEquals(listOf("Copper Kettle Pizza", "Copper Kettle"), listOf(again.getVendorName(), again.getName()))
    }
}
