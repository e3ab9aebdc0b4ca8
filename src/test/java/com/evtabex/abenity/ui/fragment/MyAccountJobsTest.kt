/*
 * Walks the member through the My Account jobs on the main screen: Perks 101 pages and their
 * buttons, the alert switch in settings, About with its delete-my-information request, and Scan to
 * Join with its QR code and share sheet. Navigation goes through the drawer rows by view id, and
 * the screen reached is read from the Router singleton's current fragment, with reach polling
 * until the expected type is shown. Native graphics and a tall screen let the drawer be drawn
 * frame by frame and the QR bitmap be read back pixel by pixel. Every test must set main before
 * calling any helper.
 */
package com.evtabex.abenity.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.about.AboutFragment
import com.evtabex.abenity.ui.fragment.about.delete.DeleteMyInformationFragment
import com.evtabex.abenity.ui.fragment.home.listing.HomeListFragment
import com.evtabex.abenity.ui.fragment.location.LocationFragment
import com.evtabex.abenity.ui.fragment.scan.ScanToJoinFragment
import com.evtabex.abenity.ui.fragment.settings.SettingsFragment
import com.evtabex.abenity.ui.fragment.tutorial.TutorialFragment
import com.evtabex.abenity.ui.fragment.tutorial.views.VideoPerks101View
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Native graphics mode makes drawing and bitmap pixels real, which the frame-by-frame drawer slide
 * and the QR decode rely on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
class MyAccountJobsTest : AppTest() {

    /**
     * Set by each test from startMain; the helpers below read it, and a lateinit read before that
     * throws.
     */
    private lateinit var main: MainActivity_

    private fun current() = Router.getInstance().currentFragment

    /** Clicks the drawer's row for the menu item, as a member taps it. */
    private fun menu(id: Int) {
        main.findViewById<View>(id).performClick()
        idle(600)
    }

    /** Lets the time given pass as the screen does, drawing a frame every 16 ms (the drawer slides as it is drawn). */
    private fun frames(millis: Long) {
        // The decor view must already be laid out, since createBitmap throws for a zero width or
        // height.
        val root = main.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // Whole frames only: 3_000 ms gives 3000 / 16 = 187 frames, and the 8 ms left over is
        // dropped.
        repeat((millis / 16).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            root.draw(canvas)
        }
    }

    /**
     * Reified so that `is T` can be checked at run time; the label defaults to the class's simple
     * name and names the wait that did not finish.
     */
    private inline fun <reified T> reach(what: String = T::class.java.simpleName): T {
        waitUntil(what) { current() is T }
        return current() as T
    }

    private fun openSettings(): SettingsFragment {
        // The settings row only exists once My Account has been unfolded, so the parent row is
        // clicked first when the settings row is not found.
        if (main.findViewById<View>(R.id.my_account_settings_menu_item) == null) menu(R.id.my_account_menu_item)
        menu(R.id.my_account_settings_menu_item)
        return reach()
    }

    @Test
    fun perks101ShowsItsPagesAndItsButtonsOpenACategoryAndAMyAccountScreen() {
        signIn()
        main = startMain()
        menu(R.id.perks_101_menu_item)
        val pager = reach<TutorialFragment>().requireView().findViewById<ViewPager>(R.id.perksPager)
        // Perks 101 has fifteen pages.
        assertEquals(15, pager.adapter!!.count)

        fun button(page: Int, id: Int): View {
            pager.setCurrentItem(page, false)
            idle()
            // A ViewPager keeps neighbouring pages as children too, so the page on screen is the
            // child whose left edge equals the current scroll offset.
            return (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.findViewById(id)
        }
        // "Getting Started", the one page without a screen image, is the video page.
        assertTrue(generateSequence(button(13, R.id.leftButton)) { it.parent as? View }.any { it is VideoPerks101View })
        // "Mobile Coupons": My Account > Location, and Restaurants.
        button(3, R.id.rightButton).performClick()
        // The drawer slides open (drawn frame by frame), My Account unfolds, then its Location row is clicked.
        frames(3_000)
        // This button's path runs through the drawer animation, so the frames above must be drawn
        // before the location screen is reached.
        reach<LocationFragment>()

        menu(R.id.perks_101_menu_item)
        reach<TutorialFragment>()
        button(3, R.id.leftButton).performClick()
        val category = reach<HomeListFragment>()
        // The listing gets its category and toolbar title through its arguments bundle.
        assertEquals("37", category.requireArguments().getString("BUNDLE_OFFER"))
        assertEquals("Restaurants", category.requireArguments().getString("BUNDLE_TOOLBAR_NAME"))
        // Either the vendor's name or the offer's text shows that the category's offers have
        // loaded.
        waitUntil("the category's offer") { category.requireView().texts().any { "Copper Kettle" in it || "15% off" in it } }
    }

    @Test
    fun theAlertSwitchIsStoredAndShownAgain() {
        signIn()
        main = startMain()
        val settings = openSettings().requireView()
        val switch = settings.findViewById<android.widget.Switch>(R.id.sAlertsAvailable)
        val wasOn = switch.isChecked
        // The row is clicked, not the switch, so the row's click handler is what flips it.
        settings.findViewById<View>(R.id.llPerksAlert).performClick()
        idle()
        assertEquals(!wasOn, switch.isChecked)

        // Leaving and reopening settings proves the choice was stored, not just kept on the view.
        main.onBackPressed()
        idle()
        val again = openSettings().requireView()
        assertEquals(!wasOn, again.findViewById<android.widget.Switch>(R.id.sAlertsAvailable).isChecked)
        // The alert-categories row is shown only while alerts are on.
        assertEquals(!wasOn, again.findViewById<View>(R.id.llAlertCategories).visibility == View.VISIBLE)
    }

    @Test
    fun aboutShowsTheVersionAndDeletingOnesInformationIsSentAndLeavesTheScreen() {
        signIn()
        main = startMain()
        openSettings().requireView().findViewById<View>(R.id.llAbout).performClick()
        val about = reach<AboutFragment>().requireView()
        // The version and build number are shown together in one line.
        assertEquals("Version 1.0 (1)", about.findViewById<TextView>(R.id.tvVersionInfo).text.toString())

        about.findViewById<View>(R.id.llDeleteMyInformation).performClick()
        reach<DeleteMyInformationFragment>().requireView().findViewById<View>(R.id.ofgOnlineButton).performClick()
        val log = serverLog {
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Waits for a second dialog whose message starts with "Data deletion", which carries
            // the server's answer.
            waitUntil("the result") { ShadowDialog.getLatestDialog().let { it.isShowing && it is androidx.appcompat.app.AlertDialog && it.findViewById<TextView>(android.R.id.message)?.text?.startsWith("Data deletion") == true } }
        }
        // The deletion request goes out as a GET and succeeds.
        assertTrue(log, log.contains("GET perks-portal.example/discounts/api/v7/member/request-deletion.json -> 200"))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Dismissing the result dialog leaves the delete screen and returns to About.
        reach<AboutFragment>("back on About")
    }

    @Test
    fun scanToJoinShowsTheProgramsLinkAsAQrCodeAndSharesIt() {
        signIn()
        // Registers one app for image sharing, so the share sheet built from the package manager
        // has exactly one row.
        val share = Intent(Intent.ACTION_SEND).setType("image/*")
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(share,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.mail"; name = "Compose" } })
        main = startMain()
        menu(R.id.scan_menu_item)
        val scan = reach<ScanToJoinFragment>().requireView()
        val qr = scan.findViewById<ImageView>(R.id.ivQrCode)
        waitUntil("the QR code") { qr.drawable is BitmapDrawable }
        val bitmap = (qr.drawable as BitmapDrawable).bitmap
        // getPixels copies the bitmap row by row, with the width as the stride, into ARGB ints,
        // which is the layout RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // QRCodeReader throws if it finds no code, so a blank or unreadable image fails here.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertEquals("https://perks-portal.example/go?ref=com.example.clientapp", text)

        scan.findViewById<View>(R.id.ivShare).performClick()
        idle()
        val apps = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvContent)
        // The one registered app is the first row.
        apps.getChildAt(0).performClick()
        val sent = shadowOf(main).nextStartedActivity
        assertEquals("org.example.mail", sent.`package`)
        // The share carries the decoded link as the end of its text and the saved QR image as its
        // stream.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(text))
        assertTrue(sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("qr_temp.png"))
    }
}
