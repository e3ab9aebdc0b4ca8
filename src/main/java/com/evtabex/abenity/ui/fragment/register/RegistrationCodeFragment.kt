/*
 * Lets the user type a registration code, sends it through the auth view model, and on a good
 * reply stores the program domain and replaces the screen with registration. A tap calls
 * submitCode, which opens a progress dialog and starts the request. The registrationCode observer
 * closes that dialog and routes the result. The two share progressDialog, so submitCode must set
 * it before the reply arrives for the dismissal to close anything.
 */
package com.evtabex.abenity.ui.fragment.register

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.RegistrationCodeBinding
import com.evtabex.abenity.extensions.hideKeyboard
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.registration.RegistrationActivity
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.viewmodel.auth.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RegistrationCodeFragment : BaseFragment<RegistrationActivity>(R.layout.fragment_code) {

    /**
     * Set in onViewCreated; both submitCode and the observer read it, so neither may run before
     * the view is bound.
     */
    private lateinit var binding: RegistrationCodeBinding

    /**
     * Resolved on first use in onViewCreated; LazyThreadSafetyMode.NONE means the lazy value is
     * not synchronised.
     */
    private val authViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<AuthViewModel>()
    }

    /**
     * Holds the dialog from the latest submitCode; it stays null when there is no host activity,
     * and then the dismiss call is skipped.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RegistrationCodeBinding.bind(view)

        binding.sendCodeButton.setOnClickListener { submitCode() }

        // Bound to the view lifecycle, so the observer is dropped with the view; a Success is acted
        // on when it carries data, and a failure is reported with the generic message.
        authViewModel.registrationCode.observe(viewLifecycleOwner) { domainSettingsResult ->
            progressDialog?.dismiss()
            // A Success whose data is null takes neither branch, so only the progress dialog
            // closes.
            if (domainSettingsResult is Result.Success) {
                // With a blank error the program domain is stored and the registration screen
                // opens; otherwise the error itself becomes the error dialog's message.
                domainSettingsResult.data?.let { domainSettings ->
                    if (domainSettings.isErrorBlank) {
                        localStorage.programDomain = domainSettings.programDomain
                        binding.registrationCodeInput.hideKeyboard()
                        // switch to registration page
                        val extra: Bundle = bundleOf(
                            "BUNDLE_NEED_DYNAMIC_FIELDS_KEY" to true,
                            "BUNDLE_REGISTER_CODE_KEY" to binding.registrationCodeInput.text.toString(),
                            // Screen.REGISTRATION reads the code under this key
                            "BUNDLE_CUSTOM_REG_CODE" to binding.registrationCodeInput.text.toString()
                        )
                        Router.getInstance().replaceScreen(Screen.REGISTRATION, extra, true, false)
                    } else {
                        val alertDialog = AlertDialog.Builder(hostActivity).apply {
                            setTitle("Error")
                            setMessage(domainSettings.error)
                                .setCancelable(false)
                                .setPositiveButton("Dismiss", null)
                        }.create()
                        Router.getInstance().showAlertDialog(alertDialog)
                    }
                }
            } else {
                // Every non-Success result lands here with a fixed message; the result's own error
                // is not shown.
                Router.getInstance().showAlertDialog(AlertDialog.Builder(hostActivity).setTitle("Error")
                    .setMessage("Unexpected error occurred").setCancelable(false).setPositiveButton("Dismiss", null).create())
            }
        }

    }

    /**
     * The progress dialog is opened before sending so the observer has one to close; even empty
     * input is sent.
     */
    private fun submitCode() {
        progressDialog = hostActivity?.showProgressDialog(getString(R.string.code_checking))
        authViewModel.sendRegistrationCode(binding.registrationCodeInput.text.toString())
    }
}
