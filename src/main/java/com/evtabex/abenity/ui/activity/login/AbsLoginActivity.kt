/*
 * Runs a login screen that signs a user in with a password, with a passwordless token from the
 * launch intent, or with credentials handed back from registration, and then opens the main
 * screen. Every sign-in goes through the auth view model, whose login, user and terms results
 * arrive through observers. A successful login reloads settings and fetches the user, and the two
 * answers meet at a gate formed by readyToNavigate and userSession. When both are in, the stored
 * program config decides between a terms dialog and going straight to MainActivity_. Meanwhile the
 * background video drives a timed run of taglines, and subclasses supply the controller for the
 * login fields.
 */
package com.evtabex.abenity.ui.activity.login

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.analytics.AnalyticsTracker
import com.evtabex.abenity.binding.LoginBinding
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.domain.model.user.UserModel
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.util.linkify
import com.evtabex.abenity.util.sendEmail
import com.evtabex.abenity.extensions.updateVisibility
import com.evtabex.abenity.router.OpenTarget
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.ui.activity.AbsActivity
import com.evtabex.abenity.ui.activity.login.animation.LoginTransition
import com.evtabex.abenity.ui.activity.login.animation.LoginViewController
import com.evtabex.abenity.ui.activity.login.exception.CustomMessageLoginException
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.viewmodel.auth.AuthViewModel
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import kotlin.math.ceil
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Subclasses must implement createFieldsAnimation; the base class owns the binding, the view
 * models and the navigation gate.
 */
abstract class AbsLoginActivity : AbsActivity() {

    /**
     * Inflated first in onCreate; every helper that reads views goes through it, so none of them
     * may run before onCreate.
     */
    private lateinit var binding: LoginBinding

    /**
     * Both are assigned in onCreate right after setContentView, because their factories bind to
     * binding.root.
     */
    protected lateinit var loginFieldsAnimation: LoginViewController
    protected lateinit var loginPasswordlessAnimation: LoginTransition

    /**
     * Replaced by each login call and dismissed on a failure, on terms decline or after
     * navigation; subclasses can read it but only this class sets it.
     */
    protected var progressDialog: ProgressDialog? = null
        private set
    /**
     * User half of the navigation gate; login clears it first so an answer from an earlier attempt
     * cannot satisfy a new one.
     */
    private var userSession: UserModel? = null
    /**
     * Settings half of the gate, true once settings were stored. It can already be true from the
     * startup settings load until login resets it.
     */
    private var readyToNavigate = false
    private var showIcon = false
    private var showFlyText = false

    private val loginViewModel: AuthViewModel by viewModel()
    private val settingsViewModel: SettingsViewModel by viewModel()
    private val storage: LocalStorage by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginBinding.inflate(layoutInflater)

        // --- UI initialization start ---
        setContentView(binding.root)
        // --- UI initialization end ---

        loginFieldsAnimation = createLoginFieldsAnimation()
        loginPasswordlessAnimation = createPasswordlessAnimation(binding.root)

        showIcon = resources.getBoolean(R.bool.show_ic)
        showFlyText = resources.getBoolean(R.bool.show_fly_text)

        // Returning false leaves the touch unconsumed, so the field still takes focus and places
        // its cursor as usual.
        binding.usernameInput.setOnTouchListener { _: View, _: MotionEvent ->
            onTouchCursorCheck()
            false
        }
        binding.passwordInput.setOnTouchListener { _: View, _: MotionEvent ->
            onTouchCursorCheck()
            false
        }

        loginViewModel.clearSession()
        refreshSettings()

        // Registration can pass credentials in the launch intent; both must be present, and the
        // login itself waits until the screen is resumed.
        intent?.extras?.let { extras ->
            val username: String? = extras.getString("INTENT_REGISTER_RESULT_LOGIN", null)
            val password: String? = extras.getString("INTENT_REGISTER_RESULT_PASS", null)
            if (username != null && password != null) {
                userRegistered(username, password)
                // The extras are removed after use so later reads of this intent do not find them
                // and sign in again.
                intent.removeExtra("INTENT_REGISTER_RESULT_LOGIN")
                intent.removeExtra("INTENT_REGISTER_RESULT_PASS")
            }
        }

        // Run the taglines when the background animation reports back
        binding.animationView.setListener { _ ->
            startTaglineAnimation()
        }


        // The resource booleans read above decide whether the logo and the flying tagline text are
        // shown at all.
        binding.perksLogo.updateVisibility(showIcon)
        binding.animationText.updateVisibility(showFlyText)

        // setClickListeners skips ids the current layout lacks, so subclass layouts may leave out
        // any of these views.
        setClickListeners(intArrayOf(R.id.tvLoginPrivacy)) { openPrivacyPolicy() }
        setClickListeners(intArrayOf(R.id.btnOpenLoginView)) { onOpenLoginView() }
        setClickListeners(intArrayOf(R.id.btnOpenPasswordless)) { loginPasswordlessAnimation.show() }
        setClickListeners(intArrayOf(R.id.tvLoginAssistance)) { openSupportPage() }
        setClickListeners(intArrayOf(R.id.lvvBackVideo)) { resetAnimations() }
        setClickListeners(intArrayOf(R.id.btnGetLink)) { showResendView() }
        setClickListeners(intArrayOf(R.id.back)) { resetAnimations() }

        binding.loginButton.setOnClickListener { onLoginClick() }
        observeViewModels()
        settingsViewModel.loadSettings()

        // A passwordless launch carries its token and domain in the extras "t" and "d", and
        // missing ones are passed on as empty strings. Its result comes back through the same
        // login observer as a password login.
        intent?.extras?.takeIf { it.getBoolean("PASSWORD_LESS", false) }?.let { extras ->
            val token = extras.getString("t").orEmpty()
            val domain = extras.getString("d").orEmpty()

            loginViewModel.loginPasswordLess(domain, token)
        }

        // These views are optional in the binding, and the ?. calls skip them when a layout has
        // none.
        binding.openEmailAppLayout?.setOnClickListener { onSelectEmailClick() }
        binding.resendText?.linkify("resend" to View.OnClickListener { onResendClick() })
        // The blocking layouts take clicks with empty handlers, which keeps taps from reaching the
        // views beneath them.
        binding.firstBlockingLayout?.setOnClickListener { ignoreFirstClick(it) }
        binding.secondBlockingLayout?.setOnClickListener { ignoreSecondClick(it) }

    }

    /**
     * Turns both cursors back on after showLoginError hid them; the touch listeners ignore the
     * returned value.
     */
    private fun onTouchCursorCheck(): Boolean {
        if (!binding.usernameInput.isCursorVisible) {
            binding.usernameInput.isCursorVisible = true
            binding.passwordInput.isCursorVisible = true
        }
        return false
    }

    private fun onLoginClick() {
        login()
    }

    private fun onSelectEmailClick() {
        sendEmail("Select email app")
    }

    private fun onResendClick() {
        showResendView()
        AlertDialog.Builder(this).setMessage("Mail was resent").setPositiveButton("OK") { dialog: DialogInterface, _: Int -> dialog.dismiss() }.create().show()
    }

    abstract fun createFieldsAnimation(rootView: View): LoginViewController

    /**
     * The content view comes from the binding in onCreate, so no layout id is given here.
     */
    override fun getLayoutResId(): Int = 0

    protected open fun createLoginFieldsAnimation() = createFieldsAnimation(binding.root)

    /**
     * Each id is looked up under the binding's root; a view that is not found is skipped without
     * error, and every view that is found gets the same action.
     */
    protected fun setClickListeners(viewIds: IntArray, action: () -> Unit) {
        for (resId in viewIds) {
            binding.root.findViewById<View>(resId)?.setOnClickListener { action() }
        }
    }

    /**
     * Each stream feeds one handler; together they form the path login, then user and settings,
     * then the gate, then terms or main.
     */
    private fun observeViewModels() {
        settingsViewModel.settingsResult.observe(this) { onSettingsState(it) }

        loginViewModel.login.observe(this) { onLoginState(it) }
        loginViewModel.user.observe(this) { onUserState(it) }
        loginViewModel.terms.observe(this) { onAcceptTermsState(it) }
    }

    /**
     * On failure only the progress dialog closes, and the gate is left as it is.
     */
    private fun onSettingsState(result: Result<ProgramConfig>) {
        if (result is Result.Success) {
            // The config is stored before the gate opens because proceedIfReady reads it back from
            // storage.
            storage.saveProgramConfig(result.data)
            markSettingsLoaded()
        } else {
            progressDialog?.dismiss()
        }
    }

    /**
     * A successful login starts both halves of the gate at once, and their answers may come back
     * in either order. A failure shows an error dialog chosen by the exception type.
     */
    private fun onLoginState(result: Result<AuthToken>) {
        if (result is Result.Success) {
            settingsViewModel.loadSettings()
            loginViewModel.getUser()
        } else {
            progressDialog?.dismiss()
            showLoginError(result.asFailure().e)
        }
    }

    /**
     * A failed user fetch leaves userSession null, so proceedIfReady is not reached for this
     * attempt.
     */
    private fun onUserState(result: Result<UserModel>) {
        if (result is Result.Success) {
            setUserSession(result.data)
        } else {
            progressDialog?.dismiss()
        }
    }

    /**
     * Both outcomes lead to the main screen; a failure only adds a toast.
     */
    private fun onAcceptTermsState(result: Result<*>) {
        progressDialog?.dismiss()
        if (result is Result.Success) {
            navigateToMain()
        } else {
            Toast.makeText(this, "Terms acceptance failed to save", Toast.LENGTH_LONG).show()
            navigateToMain()
        }
    }

    protected fun getAnimationText(): TextView = binding.animationText

    /**
     * User half of the gate. It proceeds only if the settings half has already arrived; otherwise
     * markSettingsLoaded proceeds later.
     */
    private fun setUserSession(session: UserModel) {
        userSession = session
        if (readyToNavigate) proceedIfReady()
    }

    /**
     * onStart and onResume both call play, so the background video restarts after any pause from
     * onPause.
     */
    public override fun onResume() {
        super.onResume()
        AnalyticsTracker.logScreen(this, "Login")
        binding.animationView.play()
    }

    override fun onStart() {
        super.onStart()
        binding.animationView.play()

    }

    /**
     * The video is paused before super.onPause runs.
     */
    override fun onPause() {
        binding.animationView.pause()
        super.onPause()
    }

    /**
     * Unlike the launch-intent path, this one also rejects empty strings.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10 && resultCode == 100) {
            val username: String? = data?.getStringExtra("INTENT_REGISTER_RESULT_LOGIN")
            val password: String? = data?.getStringExtra("INTENT_REGISTER_RESULT_PASS")
            if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
                userRegistered(username, password)
            }
        }
    }

    /**
     * whenStateAtLeast suspends until the activity is resumed, so a login from onCreate or
     * onActivityResult starts only once the screen is in front. lifecycleScope cancels it if the
     * activity is destroyed first.
     */
    private fun userRegistered(login: String, pass: String) {
        lifecycleScope.launch {
            this@AbsLoginActivity.lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                this@AbsLoginActivity.login(login, pass)
            }
        }
    }

    protected fun openSupportPage() {
        val url = "https://support.example/discounts/support/login"
        Router.getInstance().openUrl(OpenTarget.ACTIVITY, url, null, false, true)
    }

    protected fun openPrivacyPolicy() {
        val url = java.lang.String.format(getString(R.string.login_privacy_policy_url_format), storage.programHost)
        Router.getInstance().openUrl(OpenTarget.ACTIVITY, url, null, false, true)
    }

    protected fun onOpenLoginView() {
        loginFieldsAnimation.expand()
    }

    /**
     * Returns the screen to its starting state by closing both the password fields and the
     * passwordless panel.
     */
    private fun resetAnimations() {
        loginFieldsAnimation.collapse()
        loginPasswordlessAnimation.hide()
    }

    /**
     * Asks for a link for the typed email and swaps the request layout for the sent notice at
     * once, without waiting for the answer.
     */
    private fun showResendView() {
        loginViewModel.getLink(binding.emailInput?.text.toString())
        binding.linkSentLayout?.visibility = View.VISIBLE
        binding.getLinkLayout?.visibility = View.GONE
    }

    private fun markSettingsLoaded() {
        // This is the settings half of the gate. If the user has not arrived yet, setUserSession
        // proceeds later. A second settings answer finds the gate open and proceeds no more.
        if (readyToNavigate) return
        readyToNavigate = true
        if (userSession != null) {
            proceedIfReady()
        }
    }

    /**
     * Both callers get here only with userSession set, which the !! below requires; the config is
     * read back from storage, where onSettingsState saved it.
     */
    private fun proceedIfReady() {
        val config = storage.programConfig
        // A private program with an unverified user must accept the terms first; a missing config
        // counts as not private.
        if (config?.isPrivate == true && !userSession!!.isVerified()) {
            Router.getInstance().showTermsDialog(storage, { _, _ -> onTermsAccept() }, { _, _ -> onTermsDecline() }, true);
        } else {
            navigateToMain()
            progressDialog?.dismiss()
        }
    }

    private fun onTermsAccept() {
        loginViewModel.getTerms()
    }

    /**
     * Declining drops the stored auth token and leaves the user on this screen.
     */
    private fun onTermsDecline() {
        storage.clearAuthToken()
        progressDialog?.dismiss()
    }

    /**
     * Needs userSession set, because both lines below dereference it with !!.
     */
    private fun navigateToMain() {
        val params = Bundle(1)
        // The flag is read before setTutorialShown records this user id. This means the tutorial is
        // requested only on the first login for each id.
        params.putBoolean("BUNDLE_SHOW_TUTORIAL", !storage.isTutorialShown(userSession!!.id.orEmpty()))
        storage.setTutorialShown(userSession!!.id.orEmpty())
        val intent = Intent(this, MainActivity_::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity_ instead of stacking a second
        // one, and finish takes the login screen off the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtras(params)
        startActivity(intent)
        finish()
    }

    /**
     * Resets both halves of the gate before the request so earlier answers cannot open it. With no
     * arguments the typed fields are used. Registration credentials pass the login through
     * escapePlus and use the password as given.
     */
    protected fun login(login: String? = null, pass: String? = null) {
        readyToNavigate = false
        userSession = null
        progressDialog = showProgressDialog()
        val username = if (login.isNullOrEmpty()) binding.usernameInput.text.toString() else escapePlus(login)
        val password = pass ?: binding.passwordInput.text.toString()

        loginViewModel.login(username, password, "com.abenity.SampleClient")
    }

    /**
     * The cursors stay hidden until the dialog is confirmed; then onErrorDialogConfirmed turns
     * them back on and focuses the username field.
     */
    private fun showLoginError(error: Throwable) {
        binding.usernameInput.isCursorVisible = false
        binding.passwordInput.isCursorVisible = false
        loginFieldsAnimation.hideKeyboard()
        val clickListener = DialogInterface.OnClickListener { dialog: DialogInterface, _ -> onErrorDialogConfirmed(dialog) }
        // Only a CustomMessageLoginException shows its own message; every other error is reported
        // with the no-connection text.
        if (error is CustomMessageLoginException) {
            Router.getInstance().showMessage(R.string.login_dialog_error_title, error.message, R.string.login_dialog_error_confirm_button_text, clickListener)
        } else {
            Router.getInstance().showMessage(R.string.dialog_error_title, getString(R.string.dialog_error_no_connection_text), R.string.login_dialog_error_confirm_button_text, clickListener)
        }
    }

    private fun onErrorDialogConfirmed(dialog: DialogInterface) {
        binding.usernameInput.isCursorVisible = true
        binding.passwordInput.isCursorVisible = true
        loginFieldsAnimation.focusUsername()
    }

    /**
     * The passwordless panel is bound and then hidden, so the screen opens without it until
     * btnOpenPasswordless shows it.
     */
    fun createPasswordlessAnimation(root: View): LoginTransition {
        return LoginTransition().apply {
            bindViews(root)
            setupInitialState()
            hide()
        }
    }

    private fun ignoreFirstClick(v: View) {}

    private fun ignoreSecondClick(v: View) {}

    protected fun noopInit() {}

    protected fun escapePlus(text: String) = text.replace("\\+".toRegex(), "\\+")

    /**
     * Plays eight taglines in order, each keyed to frame numbers of the background video; the
     * video listener set in onCreate starts it.
     */
    protected fun startTaglineAnimation() {
        val taglines = arrayOf(
            AnimationSegment("Discover", 13, 24, 19, 79, 85),
            AnimationSegment("Vacation", 125, 137, 131, 192, 198),
            AnimationSegment("Adventure", 250, 263, 256, 316, 322),
            AnimationSegment("Explore", 365, 377, 371, 437, 443),
            AnimationSegment("Save", 496, 508, 502, 560, 568),
            AnimationSegment("Convenience", 627, 640, 633, 693, 699),
            AnimationSegment("Wonder", 761, 773, 767, 828, 834),
            AnimationSegment("Celebrate", 886, 897, 892, 952, 958)
        )

        // Animate frames 0 - 982
        val frameAnimator = ValueAnimator.ofInt(0, 982).apply {
            // currentTagline and textSet persist across updates, so each update only advances the
            // phase of the current tagline.
            var currentTagline = 0
            binding.animationText.setAlpha(0f)  // start hidden
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                var textSet = false
                override fun onAnimationUpdate(anim: ValueAnimator) {
                    val positionMs = binding.animationView.getPlaybackPosition()
                    // positionMs is the playback position in milliseconds; scaled by
                    // 23.976025/1000 it is the video's frame number, which the segments count in.
                    // For example, 1000 ms gives about frame 23.98, inside the first segment's
                    // 13..24 scale range.
                    val frame = positionMs * 23.976025f / 1000f

                    // Once the last tagline has faded out, updates do nothing until the animator
                    // ends.
                    if (currentTagline >= taglines.size) return

                    val tagline = taglines[currentTagline]
                    // The label is set once per tagline, while the alpha is still 0 from the start
                    // or from the previous fade-out.
                    if (!textSet) {
                        binding.animationText.text = tagline.label
                        textSet = true
                    }

                    // Tagline has not started yet
                    if (frame < tagline.startFrame) return

                    // Phases:
                    // [startFrame..peakFrame] fade-in
                    // [startFrame..endFrame] scale down to normal size
                    // [fadeOutStart..fadeOutEnd] fade-out

                    if (frame < tagline.endFrame) {
                        // Fade-in and scale-down phase
                        if (frame < tagline.peakFrame) {
                            // linear fade-in alpha [0..1]
                            val fadeProgress = (frame - tagline.startFrame) /
                                    (tagline.peakFrame - tagline.startFrame)
                            // For example, "Discover" (start 13, peak 19) at time 16 gives alpha
                            // 0.5. The division is in Float because frame is Float.
                            binding.animationText.setAlpha(fadeProgress)
                        } else {
                            // fully visible
                            binding.animationText.setAlpha(1f)
                        }
                        // scale from 10.0 down to 1.0
                        val scaleProgress = (frame - tagline.startFrame) /
                                (tagline.endFrame - tagline.startFrame)
                        // For example, "Discover" (start 13, end 24) at frame 18.5 has
                        // scaleProgress 0.5 and scale 1 + 9 × 0.5 = 5.5; at frame 13 the scale is
                        // 10.
                        val scale = 1f + 9f * (1f - scaleProgress)
                        binding.animationText.setScaleX(scale)
                        binding.animationText.setScaleY(scale)
                        return
                    }

                    // Scaling done, normal size until fade-out
                    binding.animationText.setScaleX(1f)
                    binding.animationText.setScaleY(1f)

                    // Before fade-out
                    if (frame < tagline.fadeOutStart) {
                        return
                    }

                    // Fade-out phase
                    if (frame < tagline.fadeOutEnd) {
                        // For example, "Discover" (fade-out 79 to 85) at frame 82 gives progress
                        // 0.5 and alpha 0.5.
                        val fadeOutProgress = (frame - tagline.fadeOutStart) /
                                (tagline.fadeOutEnd - tagline.fadeOutStart)
                        binding.animationText.setAlpha(1f - fadeOutProgress)
                    } else {
                        // fully faded, ensure hidden
                        binding.animationText.setAlpha(0f)
                        // reset for next tagline
                        textSet = false
                        // One update moves on by one tagline, and the next update sets the new
                        // label.
                        currentTagline++
                    }
                }
            })
        }
        // 983 frames at 23.976025 per second is about 40.9993 s, rounded up to 41, so the animator
        // runs for 41000 ms. It serves as a clock: each update takes its position from the video.
        val durationSec = ceil(((982 + 1) * (1f / 23.976025f)).toDouble())
        frameAnimator.duration = (durationSec * 1000).toLong()

        frameAnimator.start()
    }


    /**
     * Frames are video frame numbers. Every shown segment keeps start < peak < end < fadeOutStart
     * < fadeOutEnd, and the phases in the update listener rely on that order.
     */
    private class AnimationSegment(
        text: String,
        val startFrame: Int,
        val endFrame: Int,
        val peakFrame: Int,
        val fadeOutStart: Int,
        val fadeOutEnd: Int,
    ) {
        /**
         * The label is stored in upper case, so "Discover" shows as "DISCOVER".
         */
        val label: String = text.uppercase()

    }
}
