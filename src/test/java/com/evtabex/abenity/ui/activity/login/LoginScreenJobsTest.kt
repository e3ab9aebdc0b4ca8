/*
 * Each test builds LoginActivity directly, works its views by id, and waits on the main looper for
 * server answers. It then reads the outcome from the shown dialogs, the next started activity and
 * LocalStorage. Dialogs tell the states apart: a ProgressDialog means a request is running, and
 * any other AlertDialog is an error or a terms prompt. The mail-app test adds its package-manager
 * entry before the activity is built.
 */
package com.evtabex.abenity.ui.activity.login

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.activity.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The login screen's jobs: a wrong password, the terms agreement, the help pages, the mail app. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenJobsTest : AppTest() {

    /**
     * Opens the form, fills both fields and taps sign-in. It returns without waiting; the callers
     * wait for the outcome.
     */
    private fun typeAndSignIn(login: LoginActivity, username: String, password: String) {
        login.findViewById<View>(R.id.btnOpenLoginView).performClick()
        login.findViewById<EditText>(R.id.etUsername).setText(username)
        login.findViewById<EditText>(R.id.etPassword).setText(password)
        login.findViewById<View>(R.id.btnSign).performClick()
    }

    /**
     * ProgressDialog is an AlertDialog, so dialogs() also lists it. This check looks only for one
     * still showing.
     */
    private fun progressShown() = ShadowDialog.getShownDialogs().any { it is ProgressDialog && it.isShowing }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndStaysOnTheLoginScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        typeAndSignIn(login, "alex.morgan", "Harbor-Lights-89")
        // Waits for any non-progress dialog, which here is the server's error.
        waitUntil("the error") { dialogs().any { it !is ProgressDialog } }
        assertFalse(progressShown())
        assertNull(nextStarted(login, millis = 0))
        // A failed sign-in leaves no session in storage.
        assertFalse(koin.get<LocalStorage>().isLoggedIn)
    }

    @Test
    @Config(qualifiers = "land")
    fun inLandscapeAWrongPasswordShowsTheServersErrorToo() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        typeAndSignIn(login, "alex.morgan", "Harbor-Lights-89")
        waitUntil("the error") { dialogs().any { it !is ProgressDialog } }
    }

    @Test
    fun aMemberWhoDisagreesToTheTermsStaysSignedOutAndOnAgreeReachesTheMainScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Idles before typing, so the screen's first requests answer before sign-in.
        idle()
        // sam.rivera has not accepted the private program's terms yet.
        typeAndSignIn(login, "sam.rivera", "Quiet-River-27")
        // The terms dialog is recognised by its negative button's text.
        waitUntil("the terms") { dialogs().any { it.getButton(android.content.DialogInterface.BUTTON_NEGATIVE)?.text == "Disagree" } }
        tapDialogButton("Disagree")
        assertFalse(progressShown())
        assertFalse(koin.get<LocalStorage>().isLoggedIn)
        assertNull(nextStarted(login, millis = 0))

        // The form stays open after Disagree, and the fields still hold the typed credentials, so
        // this tap signs in again.
        login.findViewById<View>(R.id.btnSign).performClick()
        waitUntil("the terms again") { dialogs().any { it.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.text == "Agree" } }
        tapDialogButton("Agree")
        assertEquals(MainActivity_::class.java.name, nextStarted(login)!!.component!!.className)
        assertFalse(progressShown())
    }

    @Test
    fun theLoginHelpAndPrivacyLinksOpenTheirPagesInTheAppsWebView() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Clicks the link and requires a WebViewActivity intent. It builds that activity, finds
        // the first WebView in the decor view, and returns the URL its shadow last loaded.
        fun openedPage(link: Int): String? {
            login.findViewById<View>(link).performClick()
            val next = nextStarted(login)!!
            assertEquals(WebViewActivity::class.java.name, next.component!!.className)
            val page = Robolectric.buildActivity(WebViewActivity::class.java, next).setup().get()
            idle()
            return shadowOf(page.window.decorView.tree().filterIsInstance<WebView>().first()).lastLoadedUrl
        }
        assertEquals("https://support.example/discounts/support/login", openedPage(R.id.tvLoginAssistance))
        assertEquals("https://perks-portal.example/discounts/privacy-policy", openedPage(R.id.tvLoginPrivacy))
    }

    @Test
    fun openEmailAppOffersTheMailAppsAlsoWhenTheFirstHasNoLauncher() {
        // A mailto intent with no address, the form a mail-app query takes.
        val mailto = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"))
        // Only a resolver entry for the mailto intent is added for this package; no launcher entry
        // is registered for it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(mailto, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.mail.example"; name = "com.mail.example.Compose" }
        })
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btnOpenPasswordless).performClick()
        login.findViewById<EditText>(R.id.et_u_name).setText("alex.morgan@mail.example")
        login.findViewById<View>(R.id.btnGetLink).performClick()
        // Polls until the server holds a login link for the member, which means the request has
        // been answered.
        waitUntil("the e-mailed link") { server.lastLoginLink("alex.morgan") != null }

        login.findViewById<View>(R.id.llOpenEmailApp).performClick()
        val chooser = nextStarted(login)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the mailto intent as its EXTRA_INTENT, so the data is compared on
        // that inner intent.
        assertEquals(mailto.data, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data)
    }
}
