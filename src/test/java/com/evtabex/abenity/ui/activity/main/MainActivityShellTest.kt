/*
 * Tests what a signed-in member does on MainActivity_ through AppTest. Each test signs in, starts
 * the main screen, and then works the dynamic shortcuts, the navigation fragment's drawer list,
 * the dialogs and configuration changes. It checks Router's current fragment, the started intents,
 * LocalStorage and the registered sensor listeners. The drawer rows live in a RecyclerView, so
 * tapRow scrolls until the wanted row is laid out. The landscape tests share
 * startTurnedToLandscape, which hands back the controller so that pause and resume can follow on
 * the same activity.
 */
package com.evtabex.abenity.ui.activity.main

import android.content.Intent
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.login.LoginActivity
import com.evtabex.abenity.ui.fragment.detail.BaseMemberCardDialog
import com.evtabex.abenity.ui.fragment.search.SearchFragment
import com.evtabex.abenity.ui.fragment.settings.SettingsFragment
import com.evtabex.abenity.ui.fragment.category.CategoryListFragment
import com.evtabex.abenity.ui.fragment.tutorial.TutorialFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import java.util.Date

/** The main screen's shell for a member: shortcuts, the drawer's items, prompts, logout, expiry, landscape. */
@RunWith(RobolectricTestRunner::class)
class MainActivityShellTest : AppTest() {

    /**
     * A getter, so each read uses the current test's Koin.
     */
    private val storage get() = koin.get<LocalStorage>()

    private fun drawerOf(main: MainActivity_) = main.findViewById<DrawerLayout>(R.id.drawerLayout)

    /** Taps the drawer's row showing this text, scrolling the menu until it is on screen. */
    private fun tapRow(main: MainActivity_, text: String) {
        // navigationFragment has to exist, with its view created, by the time the drawer is used.
        val list = main.navigationFragment!!.requireView().findViewById<RecyclerView>(R.id.rwNavigationList)
        // Steps 0..20 make 21 tries, scrolling 300 px between them, so about 6000 px of list is
        // searched before the AssertionError.
        for (step in 0..20) {
            // The text must match exactly once a leading bullet is removed, unlike the prefix
            // match in openDrawerItem.
            val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> row.texts().any { it.removePrefix("• ") == text } }
            // idleFor moves the looper clock a second forward, so tasks delayed by up to a second
            // after the click run.
            if (row != null) { row.performClick(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); return }
            list.scrollBy(0, 300)
            // 100 ms of looper time lets the RecyclerView lay out the rows it scrolled in.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        throw AssertionError("no drawer row $text")
    }

    @Test
    fun theSearchShortcutOpensTheDrawerAndPerks101OpensTheGuide() {
        signIn()
        startMain()
        // Shortcuts are keyed by their intent's action, and the set comparison requires exactly
        // these four.
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(RuntimeEnvironment.getApplication()).associateBy { it.intent.action }
        assertEquals(setOf("search", "nearby", "movie", "perks101"), shortcuts.keys)

        // Intent(...) copies the shortcut's intent before it is handed to a new MainActivity_.
        val main = startMain(Intent(shortcuts["search"]!!.intent))
        assertTrue(drawerOf(main).isDrawerOpen(GravityCompat.START))
        startMain(Intent(shortcuts["perks101"]!!.intent))
        // Router is a single instance, so it reflects the screen that was started last.
        assertTrue(Router.getInstance().currentFragment is TutorialFragment)
    }

    @Test
    fun theDrawersSearchBoxShowsTheResults() {
        signIn()
        val main = startMain()
        val box = main.navigationFragment!!.requireView().findViewById<EditText>(R.id.etSearchView)
        box.setText("pizza")
        // Sends the keyboard's search action, as the IME would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idle(500)
        assertTrue(Router.getInstance().currentFragment is SearchFragment)
    }

    @Test
    fun orderHistoryOpensTheProgramSiteLoggedInThroughAOneTimeToken() {
        signIn()
        val main = startMain()
        drawerOf(main).openDrawer(GravityCompat.START, false)
        // My Account is tapped first, so that Order History shows in the list.
        tapRow(main, "My Account")
        tapRow(main, "Order History")
        val open = nextStarted(main)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The full URI is the failure message. Only the prefix, up to the token parameter, is
        // checked.
        assertTrue(open.dataString, open.dataString!!.startsWith("https://perks-portal.example/perks/process/login?token="))
    }

    @Test
    fun sendInviteSharesTheProgramNameAsSubjectAndTheInvitationAsText() {
        signIn("sam.rivera", "Quiet-River-27") // a program admin, whom the drawer offers Send Invite
        // Waits 2.5 s, longer than the 1.5 s default, before the drawer is opened.
        val main = startMain(millis = 2_500)
        drawerOf(main).openDrawer(GravityCompat.START, false)
        tapRow(main, "My Account")
        tapRow(main, "Send Invite")
        // The started intent is a chooser, and the share intent it wraps is read from
        // EXTRA_INTENT.
        val share = nextStarted(main)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("Perks Program"))
        assertTrue(share.getStringExtra(Intent.EXTRA_HTML_TEXT)!!.startsWith("Join the "))
    }

    @Test
    fun logoutFromTheDrawerClearsTheSessionAndOpensTheLoginScreen() {
        signIn()
        val main = startMain()
        drawerOf(main).openDrawer(GravityCompat.START, false)
        tapRow(main, "Logout")
        assertEquals(LoginActivity::class.java.name, nextStarted(main)!!.component!!.className)
        assertFalse(storage.isLoggedIn)
    }

    @Test
    fun anExpiredSessionLogsOutToTheLoginScreenWhichSaysSo() {
        // The token is written straight into storage, so no sign-in against the server comes
        // before the start.
        storage.saveAuthToken(AuthToken("expired-session", Date(), "perks-portal.example"))
        val main = startMain()
        val login = nextStarted(main)!!
        // The main screen hands the login screen the TOKEN_EXPIRED flag, and the login screen's
        // dialog is checked after it is built.
        assertTrue(login.getBooleanExtra("TOKEN_EXPIRED", false))
        Robolectric.buildActivity(LoginActivity::class.java, login).setup()
        idle()
        assertTrue(dialogs().any { shadowOf(it).title == "Session Expired" })
    }

    @Test
    fun onTheThirdOpenThePerksAlertPromptLeadsToItsCategories() {
        signIn()
        // Preset to 2 before the start; the dialog tapped next is the prompt this start shows.
        storage.openCount = 2
        startMain()
        tapDialogButton("Set Up Now")
        idle()
        assertTrue(Router.getInstance().currentFragment is CategoryListFragment)
    }

    @Test
    fun turnedToLandscapeTheMainScreenShowsTheConciergeAndMemberCard() {
        val controller = startTurnedToLandscape()
        val main = controller.get()
        assertTrue(main.findViewById<View>(R.id.landscapeConciergeView).isShown)
        assertFalse(drawerOf(main).isShown)
        // The member card is looked up by the fragment tag "0".
        assertNotNull(main.supportFragmentManager.findFragmentByTag("0") as? BaseMemberCardDialog)
    }

    @Test
    fun theMemberCardAndTheSettingsItOpensStopWatchingTheDeviceTurnOncePaused() {
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        // An accelerometer is added so the card has a sensor to listen to. Both checks below
        // require that no listener is left.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val controller = startTurnedToLandscape()
        val main = controller.get()
        fun card(tag: String) = (main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!

        // A card opened for a landscape turn, the app paused and resumed, then the card closed.
        BaseMemberCardDialog.newInstance(true).show(main.supportFragmentManager, "turned")
        idle()
        // The pause and resume come before the card closes, so they happen while it is open.
        controller.pause().resume()
        card("turned").findViewById<View>(R.id.ib_close).performClick()
        idle()
        // List equality compares contents, so an empty listener list of any type equals emptyList.
        assertEquals(emptyList<Any>(), sensors.listeners)

        // The card's settings link, then the app paused, resumed and paused again.
        card("0").findViewById<View>(R.id.tv_update_settings).performClick()
        waitUntil("Settings") { Router.getInstance().currentFragment is SettingsFragment }
        controller.pause().resume().pause()
        assertEquals(emptyList<Any>(), sensors.listeners)
    }

    /** A signed-in member's main screen, started and then turned to landscape. */
    private fun startTurnedToLandscape(): ActivityController<MainActivity_> {
        signIn()
        val controller = Robolectric.buildActivity(MainActivity_::class.java).setup()
        idle(1_500)
        // "+land" adds land to the current qualifiers, so resources resolve to landscape. The
        // configuration sent next is a copy of the current one with its orientation set to
        // landscape.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange(Configuration(controller.get().resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        // Idles, so work the activity posted while handling the change runs before the controller
        // is returned.
        idle()
        return controller
    }
}
