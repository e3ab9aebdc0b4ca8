/*
 * Checks a first sign-in from LoginActivity's form to the main screen. It has its own setup
 * instead of AppTest's: it starts the ApiServer and the start-up provider, and it stops Koin
 * afterwards. After the credentials are typed it waits up to 15 s for the next activity. It then
 * checks that the intent targets MainActivity_ with the tutorial flag, that the login screen is
 * finishing, and that the main screen built from that intent routes to TutorialFragment.
 */
package com.evtabex.abenity.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.startup.InitializationProvider
import apiserver.ApiServer
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.tutorial.TutorialFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun startServer() {
        ApiServer.ensureStarted()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Because next starts null and the deadline lies in the future, the body runs at least once.
     * Each round idles, sleeps 20 ms, then reads the activity's started intents and falls back to
     * the application's.
     */
    private fun nextStarted(activity: Activity): Intent? {
        var next: Intent? = null
        val end = System.currentTimeMillis() + 15_000
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            next = shadowOf(activity).nextStartedActivity
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        return next
    }

    @Test
    fun memberSignsInOnTheFormAndTheMainScreenOpensWithTheFirstLoginTutorial() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btnOpenLoginView).performClick()
        login.findViewById<EditText>(R.id.etUsername).setText("alex.morgan")
        login.findViewById<EditText>(R.id.etPassword).setText("Harbor-Lights-88")
        login.findViewById<View>(R.id.btnSign).performClick()

        // The settings and the user both have to arrive before the main screen opens.
        val next = nextStarted(login)!!
        assertEquals(MainActivity_::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("BUNDLE_SHOW_TUTORIAL", false))
        // isFinishing is true here only because the login screen called finish after it started
        // the main screen.
        assertTrue(login.isFinishing)

        Robolectric.buildActivity(MainActivity_::class.java, next).setup()
        // One idle, so the fragment transaction posted during setup has run before Router is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Router.getInstance().currentFragment is TutorialFragment)
    }
}
