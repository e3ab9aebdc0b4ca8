/*
 * Registration screen set up from fragment arguments. onCreate reads the program, the registration
 * code and a deep-link flag, and finishes the host activity when no program is given. bindViews
 * hides the form and asks the host to refresh settings for the program. onSettingsChanged shows
 * the form once a program config is stored and decides whether the code field is visible. A
 * successful registration opens a dialog whose button goes to login with the entered login (or
 * email) and password; other hooks open the renew page or the main screen.
 */
package com.evtabex.abenity.ui.fragment.register

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.model.auth.AuthResult
import com.evtabex.abenity.extensions.hide
import com.evtabex.abenity.extensions.show
import com.evtabex.abenity.extensions.updateVisibility
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.ui.activity.login.LoginActivity
import com.evtabex.abenity.ui.activity.main.MainActivity_

open class RegistrationFragment : RegisterFragment() {

    /**
     * Stays null until onCreate finds the program argument; bindViews, onRegistrationReady and
     * onRenewRequested pass it on.
     */
    private var program: String? = null
    private var regCode: String? = null
    private var isFromDeepLink: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared first so that the early return below leaves it null.
        program = null
        val customActivateProgram: String? = arguments?.getString("BUNDLE_CUSTOM_PROGRAM_KEY", null)
        if (customActivateProgram == null) {
            requireActivity().finish()
            return
        }
        // requireArguments cannot fail here, because the program was just read from the same
        // arguments.
        regCode = requireArguments().getString("BUNDLE_CUSTOM_REG_CODE", null)
        isFromDeepLink = requireArguments().getBoolean("BUNDLE_CUSTOM_IS_FROM_DEEP_LINK", false)
        program = customActivateProgram
    }

    override fun bindViews() {
        val programConfig = localStorage.programConfig
        binding.mainContainer.hide()
        hostActivity?.refreshSettingsForProgram(program)
        // Without the program argument onCreate has asked the activity to finish; the view is
        // still bound once.
        restaurantEnabled = program?.contains("rscs") == true
        // The code field is enabled only when a code argument exists and the stored config has a
        // non-empty password hint; with a code but an empty hint it is false.
        registrationCodeEnabled = regCode != null && programConfig != null && !programConfig.passwordHint.isNullOrEmpty()
        super.bindViews()

        // This progress indicator stays visible while settings load; onSettingsChanged hides it.
        binding.root.findViewById<View>(R.id.pbProgress)?.let { it.show() }
        binding.root.findViewById<View>(R.id.ll_deep_link_options)?.let {
            // The deep-link options appear only when the deep-link argument was true.
            it.updateVisibility(isFromDeepLink)
        }
        binding.root.findViewById<View>(R.id.btn_login)?.setOnClickListener { openMainScreen() }
    }

    override fun onRegisterSuccess(result: AuthResult) {
        val alertDialog = AlertDialog.Builder(hostActivity).apply {
            setTitle("Welcome to Benefitly!")
            .setMessage("Your registration was successful.")
                .setCancelable(false)
                .setPositiveButton("Log In") { _, _ -> openLogin() }
        }.create()
        Router.getInstance().showAlertDialog(alertDialog)
    }

    private fun openLogin() {
        val extras = Bundle()
        val login  = binding.userNameEdit.text.toString()
        // Falls back to the email when the login holds only spaces or control characters (<= '
        // ').
        extras.putString("INTENT_REGISTER_RESULT_LOGIN", if (login.trim { it <= ' ' }.isEmpty()) binding.emailEdit.text.toString() else login)
        extras.putString("INTENT_REGISTER_RESULT_PASS", binding.passwordEdit.text.toString())
        Router.getInstance().launchActivity(LoginActivity::class.java, true, R.anim.anim_stay_on_slide, R.anim.slide_from_bottom, extras)
    }

    override fun onRegistrationReady() {
        // The !! throws if the fragment has no host activity at this point.
        hostActivity!!.refreshSettingsForProgram(program)
    }

    override fun onSettingsChanged() {
        super.onSettingsChanged()
        val abeProgramInfo = localStorage.programConfig
        // The isShown check limits this to the first change that finds a config; once the
        // container is visible, later changes skip the block.
        if (abeProgramInfo != null && !binding.mainContainer.isShown) {
            binding.mainContainer.show()
            binding.root.findViewById<View>(R.id.pbProgress)?.hide()
            binding.registrationSubtitle.text = regCode
        }
        // Recomputed on every settings change, because the config may only now be stored; the
        // container's visibility then follows the flag.
        registrationCodeEnabled = regCode != null && abeProgramInfo != null && !abeProgramInfo.passwordHint.isNullOrEmpty()
        binding.registrationCodeContainer.updateVisibility(registrationCodeEnabled)
    }

    override fun onRenewRequested() {
        // The program argument takes precedence over the stored program host.
        val domain = program ?: localStorage.programHost
        openRenewPage(domain)
    }

    private fun openMainScreen() {
        activity?.let {
            val intent = Intent(it, MainActivity_::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses a main activity already on the back stack and
            // clears the activities above it, instead of starting a new instance; the current
            // activity is then finished.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtras(Bundle(2))
            it.startActivity(intent)
            it.finish()
        }
    }

}
