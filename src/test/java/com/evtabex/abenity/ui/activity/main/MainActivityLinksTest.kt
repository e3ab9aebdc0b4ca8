/*
 * Each test builds a browsable VIEW intent and resolves it through the package manager, which
 * checks that the manifest filter picks MainActivity_. It then starts that activity with the
 * resolved component. Links that cross activities are followed by hand: MainActivity_ forwards to
 * LoginActivity or CustomRegistrationActivity, and each hop is built from the intent nextStarted
 * returns. Results are read from Router's current fragment, started intents, dialogs and
 * LocalStorage.
 */
package com.evtabex.abenity.ui.activity.main

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.login.LoginActivity
import com.evtabex.abenity.ui.activity.registration.CustomRegistrationActivity
import com.evtabex.abenity.ui.fragment.home.listing.HomeListFragment
import com.evtabex.abenity.ui.fragment.register.RegistrationFragment
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Links opened as Android delivers them: a VIEW intent the manifest's filter routes to MainActivity_. */
@RunWith(RobolectricTestRunner::class)
class MainActivityLinksTest : AppTest() {

    private fun openLink(link: String): MainActivity_ {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val app = RuntimeEnvironment.getApplication()
        // resolveActivity returns null when no filter matches, and the assertion then fails on the
        // null class name.
        val target = intent.resolveActivity(app.packageManager)
        assertEquals(MainActivity_::class.java.name, target?.className)
        // Setting the resolved component makes the intent explicit, and startMain builds
        // MainActivity_ with it.
        return startMain(intent.setComponent(target))
    }

    @Test
    fun aListingLinkOpensThatOfferForAMember() {
        signIn()
        // The offer id in the path arrives at HomeListFragment as the string argument
        // BUNDLE_OFFER.
        openLink("com.abenity.richardharrislaw://offer/1001")
        val screen = Router.getInstance().currentFragment
        assertTrue(screen is HomeListFragment)
        assertEquals("1001", screen!!.requireArguments().getString("BUNDLE_OFFER"))
    }

    @Test
    fun thePasswordlessLinkFromTheEmailLogsTheMemberIn() {
        // The link is requested through LoginActivity's passwordless form, so the server has one
        // to hand out.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btnOpenPasswordless).performClick()
        login.findViewById<EditText>(R.id.et_u_name).setText("alex.morgan@mail.example")
        login.findViewById<View>(R.id.btnGetLink).performClick()
        waitUntil("the e-mailed link") { server.lastLoginLink("alex.morgan") != null }

        // MainActivity_ forwards the link to LoginActivity, and that login in turn opens the main
        // screen.
        val main = openLink(server.lastLoginLink("alex.morgan")!!)
        val next = nextStarted(main)!!
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val linkLogin = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertEquals(MainActivity_::class.java.name, nextStarted(linkLogin)!!.component!!.className)
        assertTrue(koin.get<LocalStorage>().isLoggedIn)

        // The link logs in once: opened again, the login screen shows an error.
        val usedLinkLogin = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        waitUntil("the error") { dialogs().any { it !is ProgressDialog } }
        assertEquals(null, nextStarted(usedLinkLogin, millis = 0))
    }

    @Test
    fun aProgramLinkWithACodeRegistersTheNewMemberWhoIsThenLoggedInOnce() {
        // The link carries a regcode query parameter, and MainActivity_ forwards it to
        // CustomRegistrationActivity.
        val main = openLink("https://perks-portal.example/?regcode=PERKS2025")
        val next = nextStarted(main)!!
        assertEquals(CustomRegistrationActivity::class.java.name, next.component!!.className)
        val register = Robolectric.buildActivity(CustomRegistrationActivity::class.java, next).setup().get()
        // One second of idling, so the registration fragment and its link options are in place
        // before the checks.
        idle(1_000)
        assertTrue(Router.getInstance().currentFragment is RegistrationFragment)
        assertTrue(register.findViewById<View>(R.id.ll_deep_link_options).isShown)
        // Fills every field by id. The two password fields match, and the code field repeats the
        // link's code.
        mapOf(
            R.id.tvRegistrationFirstName to "Robin", R.id.tvRegistrationLastName to "Quay",
            R.id.tvRegistrationEmail to "robin.quay@mail.example", R.id.tvRegistrationUserName to "robin.quay",
            R.id.tvRegistrationPassword to "Tide-Pools-4417", R.id.tvRegistrationConfirmPassword to "Tide-Pools-4417",
            R.id.tvRegistrationPostalCode to "02110", R.id.etRegistrationCode to "PERKS2025"
        ).forEach { (id, text) -> register.findViewById<EditText>(id).setText(text) }
        register.findViewById<View>(R.id.llSubmitButtonPressed).performClick()
        // Taps Agree with no wait, so the terms dialog has to be showing as soon as the submit
        // click returns. Otherwise last() throws NoSuchElementException.
        tapDialogButton("Agree")
        waitUntil("the welcome") { dialogs().any { it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "Log In" } }
        tapDialogButton("Log In")

        // The new member has not accepted the program's terms on the login side yet.
        val login = Robolectric.buildActivity(LoginActivity::class.java, nextStarted(register)).setup().get()
        waitUntil("the terms") { dialogs().any { it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "Agree" } }
        idle(500)
        // After a further 500 ms exactly one terms dialog is showing, so no second one appeared.
        assertEquals(1, dialogs().count { it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "Agree" })
        tapDialogButton("Agree")
        assertEquals(MainActivity_::class.java.name, nextStarted(login)!!.component!!.className)
        // The login screen's own settings request may answer after that: it opens nothing more.
        login.getViewModel<SettingsViewModel>().loadSettings()
        idle(1_000)
        assertTrue(dialogs().none { it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "Agree" })
        assertEquals(null, nextStarted(login, millis = 0))
    }
}
