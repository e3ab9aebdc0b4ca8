package com.evtabex.abenity.ui.coupon.item2

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.activity.webview.WebViewActivity
import com.evtabex.abenity.ui.fragment.redemption.RedemptionDetailFragment
import com.evtabex.abenity.ui.fragment.redemption.list.LocationView
import org.junit.Assert.assertEquals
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

    private lateinit var main: MainActivity_

    @Before
    fun openMain() {
        signIn()
        main = startMain()
    }

    private fun views(root: View = main.window.decorView): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(root: View) = views(root).filter { it is TextView && it.isShown }.joinToString("|") { (it as TextView).text }

    private fun view(id: Int): View = views().first { it.id == id && it.isShown }

    private fun click(id: Int, millis: Long = 200) {
        view(id).performClick()
        idle(millis)
    }

    private fun dialogText() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    private fun clipboard() =
        (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /** The page the browser was sent to, through the web login when it is one. */
    private fun browsed(): String {
        val data = nextStarted(main)!!.also { assertEquals(Intent.ACTION_VIEW, it.action) }.data!!
        return data.getQueryParameter("goal_URL") ?: data.toString()
    }

    /** Searches as the drawer's search box does and expands the row of the offer with the title given. */
    private fun openOffer(query: String, title: String) {
        Router.getInstance().replaceScreen(Screen.SEARCH, bundleOf("BUNDLE_SEARCH_QUERY" to query), false, false)
        val row = { views().firstOrNull { it is OfferClosedView && it.isShown && texts(it).contains(title) } }
        waitUntil("the row of $title") { row() != null }
        row()!!.performClick()
        idle(200)
    }

    @Test
    fun mobileCouponIsRedeemedAtAChosenLocationThenOpensTheMobilePageOnceTheLimitIsReached() {
        openOffer("pizza", "Buy one pizza")
        click(R.id.ofgMobileButton)
        views().first { it is LocationView && texts(it).contains("Larimer") }.performClick()
        idle(200)
        assertTrue(Router.getInstance().currentFragment is RedemptionDetailFragment)
        assertTrue(texts(view(R.id.tvLocation)).contains("Larimer"))
        assertEquals("1 redemption per month", (view(R.id.tvRedemptionLimit) as TextView).text.toString())
        click(R.id.btnRedeem)
        waitUntil("the redemption") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(dialogText().contains("Redeemed!"))

        // The month's one redemption is used: the server now lists the offer with none left.
        ShadowDialog.getLatestDialog().dismiss()
        openOffer("pizza", "Buy one pizza")
        click(R.id.ofgMobileButton)
        assertTrue(browsed().startsWith("https://perks-portal.example/perks/offer/1:51001?display=mobile"))
    }

    @Test
    fun printOpensTheOffersPrintPage() {
        openOffer("pizza", "Lunch special")
        click(R.id.ofgPrintButton)
        assertTrue(browsed().startsWith("https://perks-portal.example/perks/offer/1:51006?display=print"))
    }

    @Test
    fun shareSendsTheOfferLinkAndCopiesIt() {
        openOffer("pizza", "Buy one pizza")
        click(R.id.tabBtnShare)
        click(R.id.ivSmsShare)
        val shared = nextStarted(main)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        val text = shared.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Slice House Pizza") && text.endsWith("\nhttps://perks-portal.example/discounts/offer/1:51001"))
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
        click(R.id.ofgSendMessage)
        waitUntil("the answer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(dialogText(), dialogText().contains("Message Sent"))
        ShadowDialog.getLatestDialog().dismiss()

        (view(R.id.etSupportMessage) as EditText).setText("")
        click(R.id.ofgSendMessage)
        waitUntil("the refusal") { ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains("Not Sent") } == true }
    }

    @Test
    fun promoLinkOpensInTheWebViewWhichShowsAPdfLinkThroughTheViewer() {
        openOffer("hotel", "Up to 40% off")
        click(R.id.ofgPromoButton)
        val started = nextStarted(main)!!
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        idle()
        val webView = web.findViewById<WebView>(R.id.webView)
        assertEquals("https://harborview-hotels.example/members", shadowOf(webView).lastLoadedUrl)

        // A tap on a PDF link in the page.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://harborview-hotels.example/rates.pdf")
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https://harborview-hotels.example/rates.pdf",
            shadowOf(webView).lastLoadedUrl)
    }
}
