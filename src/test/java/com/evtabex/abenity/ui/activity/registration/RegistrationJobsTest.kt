/*
 * Drives the registration-code, custom-form and renewal screens end to end under Robolectric on a
 * tall window. Each test reaches its screen by clicking a link on the login activity and building
 * the registration activity from the intent that click started. Helpers find form rows by their
 * label text, fill the password pair, and press register. They then wait until no progress dialog
 * shows before reading the alert the server's answer produced. Tests poll the router singleton's
 * current fragment to know which screen is up. The last tests call the network manager directly
 * and round-trip the form and result models through LoganSquare.
 */
package com.evtabex.abenity.ui.activity.registration

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.abenity.RichardHarrisLaw.R
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.logansquare.LoganSquare
import com.evtabex.abenity.domain.repository.UserLocationRepository
import com.evtabex.abenity.models.RegisterResult
import com.evtabex.abenity.models.registration.FormContent
import com.evtabex.abenity.network.NetworkManager
import com.evtabex.abenity.network.callbacks.ApiCallback
import com.evtabex.abenity.network.handlers.ApiErrorException
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.login.LoginActivity
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.flexibleregistration.FlexibleRegistrationFragment
import com.evtabex.abenity.ui.fragment.flexibleregistration.RegistrationAdapter
import com.evtabex.abenity.ui.fragment.register.RegistrationCodeFragment
import com.evtabex.abenity.ui.fragment.renew.RenewFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * The 2400dp height lets the form lay out many rows at once; the scrolling test overrides it with
 * 640dp so that rows leave sight.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class RegistrationJobsTest : AppTest() {

    /**
     * Builds the registration activity from the intent the login activity started, so it receives
     * whatever extras the clicked link put there.
     */
    private fun openFromLogin(link: Int): RegistrationActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(link).performClick()
        return Robolectric.buildActivity(RegistrationActivity::class.java, nextStarted(login)).setup().get()
    }

    /** The latest alert once no progress dialog shows, as the user sees it. */
    private fun alertAfterProgress(): AlertDialog {
        // Both checks are needed because ProgressDialog is itself an AlertDialog, so the latest
        // alert may be the spinner. Waiting for every progress dialog to close and for a
        // non-progress alert to show avoids reading the spinner's message.
        waitUntil("an alert") {
            ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing } &&
                ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !is ProgressDialog && it.isShowing }
        }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun anUnknownCodeShowsTheServersErrorAndAValidOneOpensTheFormWithIt() {
        val activity = openFromLogin(R.id.tvRegistration)
        // The first registration link lands on the code screen.
        assertTrue(Router.getInstance().currentFragment is RegistrationCodeFragment)
        val code = activity.findViewById<EditText>(R.id.etRegistrationCode)

        code.setText("NOPE-1")
        activity.findViewById<View>(R.id.btnSendCode).performClick()
        // For an unknown code, the alert carries the server's message with the typed code inside
        // it. Dismissing it keeps it from being taken for the next alert.
        val error = alertAfterProgress()
        assertEquals("The registration code NOPE-1 was not found.", shadowOf(error).message.toString())
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        code.setText("PERKS2025")
        activity.findViewById<View>(R.id.btnSendCode).performClick()
        // With a known code, the progress dialog must be gone once the form is the current screen.
        waitUntil("the form") { Router.getInstance().currentFragment is FlexibleRegistrationFragment }
        assertTrue(ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing })
        val form = Router.getInstance().currentFragment!!.requireView()
        // Fields are bound after the fragment shows, so the test polls the texts; the code sent
        // earlier appears among the form's own rows.
        waitUntil("the program's form with the code") { "Username" in form.texts() && "PERKS2025" in form.texts() }
        // An untyped field whose only choice is hidden leaves a blank row.
        assertFalse("Partner offers" in form.texts())
    }

    /** The code screen's way to the form, as a new member takes it. */
    private fun openForm(): View {
        // The second registration link with a code the server knows. Waiting for the First name
        // label makes sure rows are bound before callers look for them.
        val activity = openFromLogin(R.id.tvRegistration2)
        activity.findViewById<EditText>(R.id.etRegistrationCode).setText("HARBOR-STAFF")
        activity.findViewById<View>(R.id.btnSendCode).performClick()
        waitUntil("the form") { Router.getInstance().currentFragment is FlexibleRegistrationFragment }
        val form = Router.getInstance().currentFragment!!.requireView()
        waitUntil("the form's fields") { "First name" in form.texts() }
        return form
    }

    /**
     * Returns the etInput of the first row in the tree whose tvLabel reads exactly the label and
     * which holds an input. If no row matches, first throws and the test fails.
     */
    private fun View.field(label: String): EditText = tree().first { row ->
        row.findViewById<TextView>(R.id.tvLabel)?.text?.toString() == label && row.findViewById<View>(R.id.etInput) != null
    }.findViewById(R.id.etInput)

    /**
     * The same lookup as field, but for rows holding a cbContent check box. The terms box has its
     * own id and is reached directly instead.
     */
    private fun View.box(label: String): CheckBox = tree().first { row ->
        row.findViewById<TextView>(R.id.tvLabel)?.text?.toString() == label && row.findViewById<View>(R.id.cbContent) != null
    }.findViewById(R.id.cbContent)

    /**
     * Types one value into both password boxes so they match. It then idles, so the form's
     * reaction to the text, such as enabling register, has run before the caller checks it.
     */
    private fun View.password(password: String) {
        findViewById<EditText>(R.id.etInputPass).setText(password)
        findViewById<EditText>(R.id.etInputConf).setText(password)
        idle(500)
    }

    /**
     * Used for attempts that end in an alert. It presses register, waits out the progress dialog,
     * closes the resulting alert and returns its message.
     */
    private fun View.register(): String {
        findViewById<View>(R.id.btnRegister).performClick()
        val alert = alertAfterProgress()
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The alert closes before the next register looks for its own.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(alert).message.toString()
    }

    @Test
    fun aNewMemberRegistersWithAStrongPasswordAndIsLoggedIn() {
        val form = openForm()
        val register = form.findViewById<View>(R.id.btnRegister)
        // A short all-lowercase password leaves register disabled; the longer mixed-case one with
        // digits and dashes enables it.
        form.password("harbor")
        assertFalse(register.isEnabled)
        form.password("Harbor-Nights-2026")
        assertTrue(register.isEnabled)

        form.field("Last name").setText("Quinn")
        form.field("Email").setText("casey.quinn@mail.example")
        form.field("Username").setText("alex.morgan")
        form.findViewById<CheckBox>(R.id.cbContentTerms).isChecked = true
        // Terms are ticked but First name is still empty, so the answer is the required-field
        // message.
        assertEquals("This field is required.", form.register())

        form.field("First name").setText("Casey")
        // With every field filled, a username already taken gets the server's message naming it.
        assertEquals("The username or e-mail address alex.morgan is already registered.", form.register())

        form.field("Username").setText("casey.quinn")
        // With a free username no alert shows: the login activity starts with the registered login
        // as an extra.
        register.performClick()
        val login = nextStarted()!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals("casey.quinn", login.getStringExtra("INTENT_REGISTER_RESULT_LOGIN"))
        // The login screen signs the new member in with what was registered.
        val loginActivity = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        assertEquals(MainActivity_::class.java.name, nextStarted(loginActivity)!!.component!!.className)
    }

    @Test
    fun anErrorAnsweredAfterTheMemberLeftTheFormShowsNothing() {
        val form = openForm()
        form.password("Harbor-Nights-2026")
        form.field("First name").setText("Casey")
        form.field("Last name").setText("Quinn")
        form.field("Email").setText("casey.quinn@mail.example")
        form.field("Username").setText("alex.morgan")
        form.findViewById<CheckBox>(R.id.cbContentTerms).isChecked = true
        // The 409 in the log shows the server did answer register, even though the member had
        // already gone back.
        val log = serverLog {
            form.findViewById<View>(R.id.btnRegister).performClick()
            // Going back right after the click, before the answer arrives, leaves the code screen
            // current; the late error must raise no dialog there.
            Router.getInstance().currentFragment!!.requireActivity().onBackPressed()
            idle(1_000)
        }
        assertTrue("member/register -> 409" in log)
        assertTrue(Router.getInstance().currentFragment is RegistrationCodeFragment)
        assertTrue(dialogs().isEmpty())
    }

    @Test
    fun theCustomFormOpenedWithoutItsProgramClosesItsScreen() {
        val activity = openFromLogin(R.id.tvRegistration)
        // The custom registration screen is opened with an empty Bundle, carrying no program. The
        // activity must finish rather than show a form.
        Router.getInstance().replaceScreen(Screen.CUSTOM_REGISTRATION, Bundle(), false, false)
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(qualifiers = "w411dp-h640dp")
    fun valuesTypedOrTickedInRowsStayInTheirRowsAfterTheFormScrollsThemOutOfSightAndBack() {
        val form = openForm()
        val list = form.findViewById<RecyclerView>(R.id.rvContent)
        // Rows scrolled out of sight go straight back to the pool, as on a longer form, so a row
        // that comes into sight gets the holder of another row of its kind.
        list.setItemViewCacheSize(0)
        form.field("First name").setText("Priya")
        form.field("Last name").setText("Reed")
        form.field("Email").setText("priya.reed@mail.example")
        // The spotlight box, midway, is ticked and the member looks at the top again; the newsletter
        // box at the end is left unticked.
        list.scrollToPosition((0 until list.adapter!!.itemCount).first {
            list.adapter!!.getItemViewType(it) == RegistrationAdapter.ItemTypes.ItemViewType.ITEM_VIEW_TYPE_FIELD_CHECK_BOX_ITEM.ordinal
        })
        idle()
        form.box("Email me the weekly spotlight deals").isChecked = true
        list.scrollToPosition(0)
        idle()
        // Scrolling to the end and back recycles the ticked row's holder into other rows of its
        // kind.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        form.password("Harbor-Nights-2026")
        // The password rules shown push the terms row down again.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        // Ticked only after the scroll that followed the password, once the terms row is in sight
        // again.
        form.findViewById<CheckBox>(R.id.cbContentTerms).isChecked = true
        // Back at the top, the rows below are recycled before register reads the values.
        list.scrollToPosition(0)
        idle()

        // Username is left empty, so the member is registered under the e-mail address.
        form.findViewById<View>(R.id.btnRegister).performClick()
        assertEquals("priya.reed@mail.example", nextStarted()!!.getStringExtra("INTENT_REGISTER_RESULT_LOGIN"))
        // Signs in with the new login and reads the stored card through Koin. The list compares
        // first name, last name, e-mail, the username (equal to the e-mail) and the enrolled flag.
        signIn("priya.reed@mail.example", "Harbor-Nights-2026")
        val stored = runBlocking { koin.get<UserLocationRepository>().fetchMembershipCard() }
        assertEquals(listOf("Priya", "Reed", "priya.reed@mail.example", "priya.reed@mail.example", true),
            listOf(stored.firstName, stored.lastName, stored.email, stored.username, stored.enrolled))
    }

    @Test
    fun aMemberRenewsWithTheirLastNameAndSeesTheirMemberId() {
        // The renew link opens the renew fragment; the field with id etRenewPassword carries the
        // Last Name hint, so it is the last-name box.
        val activity = openFromLogin(R.id.tvRenew1)
        assertTrue(Router.getInstance().currentFragment is RenewFragment)
        val userName = activity.findViewById<EditText>(R.id.etRenewUserName)
        val lastName = activity.findViewById<EditText>(R.id.etRenewPassword)
        assertEquals("Last Name", lastName.hint.toString())
        val submit = activity.findViewById<View>(R.id.llSubmitButtonPressed)

        userName.setText("sam.rivera")
        // With the last name empty, the screen's own validation alert shows at once with no
        // progress dialog, so the latest alert is read directly.
        submit.performClick()
        assertEquals(activity.getString(R.string.register_validation_alert_message),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // A wrong last name gets the server's no-match answer, shown in an alert titled Error.
        lastName.setText("Riviera")
        submit.performClick()
        val error = alertAfterProgress()
        assertEquals("Error", shadowOf(error).title.toString())
        assertEquals("No membership matches the details you entered.", shadowOf(error).message.toString())
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        lastName.setText("Rivera")
        submit.performClick()
        val renewed = alertAfterProgress()
        // The right pair shows the member id in the alert, and dismissing it finishes the
        // activity.
        assertEquals("PP000002", shadowOf(renewed).message.toString())
        renewed.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the renew screen to close") { activity.isFinishing }
    }

    @Test
    fun aRegistrationThatCannotReachTheServerIsReportedAsAnError() {
        var error: ApiErrorException? = null
        var succeeded = false
        // The callback sets flags that the poll reads. The test needs onError called with an
        // exception and onSuccess never called.
        koin.get<NetworkManager>().registerMember("unreachable.example", mapOf("username" to "casey.quinn"),
            object : ApiCallback<RegisterResult>() {
                override fun onSuccess(result: RegisterResult?) { succeeded = true }
                override fun onError(e: ApiErrorException) { error = e }
            })
        waitUntil("the answer") { succeeded || error != null }
        assertFalse(succeeded)
        assertNotNull(error)
    }

    @Test
    fun aFormAndARegisterResultWithNullEntriesParseBackAfterSerializing() {
        // The JSON holds null both in the sections map and in a fields map. Serializing and
        // parsing again must keep those keys with null values.
        val form = LoganSquare.parse("""{"sections":{"intro":null,"account":{"fields":{"recaptcha":null}}}}""", FormContent::class.java)
        val formAgain = LoganSquare.parse(LoganSquare.serialize(form), FormContent::class.java)
        // filterValues keeps only the null entries, so the map shows intro survived as a key
        // mapped to null.
        assertEquals(mapOf("intro" to null), formAgain.sections.filterValues { it == null })
        assertEquals(mapOf("recaptcha" to null), formAgain.sections["account"]!!.fields)

        val result = LoganSquare.parse("""{"error":{"username":null}}""", RegisterResult::class.java)
        // The error object with one null value comes back through a round trip as errors holding a
        // single null.
        assertEquals(listOf(null), LoganSquare.parse(LoganSquare.serialize(result), RegisterResult::class.java).errors)
    }
}
