/*
 * Base class for the Robolectric job tests. Before each test it starts the shared ApiServer,
 * clears the static singletons of AndroidX Startup and WorkManager by reflection, and runs
 * InitializationProvider. After each test it can send the member's position back to the server,
 * and it then stops Koin, so the next test starts a fresh container. The helpers either pump the
 * main looper for a set time or until a condition holds, tee standard output to read the server's
 * request lines, sign in through AuthRepository, and find views, dialogs and started activities.
 */
package com.evtabex.abenity.testing

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import apiserver.ApiServer
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.repository.AuthRepository
import com.evtabex.abenity.domain.repository.UserLocationRepository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.models.SourceType
import com.evtabex.abenity.ui.activity.main.MainActivity_
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLocationManager
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream

/**
 * What the app's job tests share: the stand-in server and WorkManager's start-up provider started
 * as Android starts the app, Koin stopped after each test, waits on the main looper, a member's
 * stored session and the main screen started as the launcher starts it. A test that moves the
 * member (movesMember) puts them back at the seeded position for the tests that follow in this JVM.
 */
abstract class AppTest(private val movesMember: Boolean = false) {

    /**
     * A getter, so each read returns the Koin container that is current now and not one stopped
     * after an earlier test.
     */
    protected val koin get() = GlobalContext.get()

    /**
     * Calls ensureStarted on every read and returns the running server.
     */
    protected val server: ApiServer get() = ApiServer.ensureStarted()

    @Before
    fun startApp() {
        // Started before any app code runs, so the first request from start-up already has a
        // server to reach.
        ApiServer.ensureStarted()
        // Each test's application is a new process: the start-up and WorkManager singletons of the test before go.
        listOf(AppInitializer::class.java to "sInstance", WorkManagerImpl::class.java to "sDefaultInstance",
            WorkManagerImpl::class.java to "sDelegatedInstance").forEach { (type, name) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // Runs after the reset, so the provider's initializers create new AppInitializer and
        // WorkManager instances and do not find the previous test's instances.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    @After
    fun stopApp() {
        // Runs before stopKoin, because it needs the repository from Koin. runBlocking waits for
        // the suspend call. The coordinates are passed as Float.
        if (movesMember) runBlocking { koin.get<UserLocationRepository>().updateUserLocationOnServer(39.7392f, -104.9903f, true) }
        stopKoin()
    }

    /** Runs the main looper for the given time, so that server answers arrive. */
    protected fun idle(millis: Long = 300) {
        // The do-while idles at least once even when millis is 0. The 10 ms sleeps let background
        // threads post their answers. The default 300 ms gives about 30 rounds.
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Runs the main looper until the condition holds; fails after the time given. */
    protected fun waitUntil(what: String = "condition", millis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        // The loop ends as soon as the condition holds, or at the deadline.
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One last idle, and then the condition is checked again, so a result that arrives right
        // at the deadline still passes.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting for $what", condition())
    }

    /** What the stand-in printed while the block ran: a line "[apiserver] METHOD host/path -> status" a call. */
    protected fun serverLog(block: () -> Unit): String {
        val out = System.out
        val copy = ByteArrayOutputStream()
        // Every byte goes to the real stdout and into the copy, so the test output still shows the
        // lines. The stream flushes on its own.
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) { out.write(b); copy.write(b) }
        }, true))
        // The finally block restores System.out even if the block throws.
        try { block() } finally { System.setOut(out) }
        return copy.toString()
    }

    /** Signs the member in against the stand-in and stores the session, as a finished login does. */
    protected fun signIn(username: String = "alex.morgan", password: String = "Harbor-Lights-88") {
        val token = runBlocking {
            // runBlocking waits for the suspend sign-in. The source type and client id are fixed.
            // An error in the call surfaces from signIn itself.
            koin.get<AuthRepository>().signIn(username, password, SourceType.PERKS_ANDROID_APP, "com.abenity.SampleClient")
        }
        koin.get<LocalStorage>().saveAuthToken(token)
    }

    /** Grants the location permissions and turns GPS on, as a member who shares the device's position does. */
    protected fun allowDeviceLocation(): ShadowLocationManager {
        val app = RuntimeEnvironment.getApplication()
        // The shadow application grants both permissions at once. The returned
        // ShadowLocationManager is the handle that simulateLocation is called on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return shadowOf(app.getSystemService(LocationManager::class.java)).apply { setProviderEnabled(LocationManager.GPS_PROVIDER, true) }
    }

    /** Starts the launcher activity (with the intent given) and lets its first calls answer. */
    protected fun startMain(intent: Intent? = null, millis: Long = 1_500): MainActivity_ {
        // With a null intent the activity starts as the launcher starts it. setup() runs create,
        // start, postCreate, resume and visible before the looper is pumped.
        val main = Robolectric.buildActivity(MainActivity_::class.java, intent).setup().get()
        idle(millis)
        return main
    }

    /** The view and all views inside it. */
    protected fun View.tree(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).tree() } } ?: emptySequence())

    /** The texts the view shows. */
    protected fun View.texts() = tree().filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /** The next activity the app started, from the activity given or the application, waiting for it. */
    protected fun nextStarted(from: Activity? = null, millis: Long = 10_000): Intent? {
        var next: Intent? = null
        val end = System.currentTimeMillis() + millis
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The activity's record is read before the application's. nextStartedActivity removes
            // the intent it returns, so each call gives the next start.
            next = from?.let { shadowOf(it).nextStartedActivity }
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next == null) Thread.sleep(10)
        }
        return next
    }

    /** The dialogs on screen now, newest last. */
    protected fun dialogs(): List<AlertDialog> =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing }

    /** Taps the button with this text on the newest dialog that shows it, as a member would. */
    protected fun tapDialogButton(text: String) {
        // Buttons are collected across all showing dialogs in the order shown, and last picks the
        // newest match. If no shown button has the text, last throws NoSuchElementException.
        dialogs().flatMap { d ->
            listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)
                .mapNotNull { d.getButton(it) }
        }.last { it.isShown && it.text.toString() == text }.performClick()
        // Idles once, so work the click handler posted to the main looper runs before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the drawer and clicks its rows whose labels start with the texts given, in turn. */
    protected fun openDrawerItem(main: MainActivity_, vararg labels: String) {
        // Opens without animation. Each label then matches the first row whose text, with a
        // leading bullet removed, starts with it. first throws if the row is not among the list's
        // current children.
        main.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        idle()
        val list = main.findViewById<ViewGroup>(R.id.rwNavigationList)
        for (label in labels) {
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { row -> row.texts().any { it.removePrefix("• ").startsWith(label) } }
                .performClick()
            idle()
        }
    }
}
