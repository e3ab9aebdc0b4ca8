/*
 * Collects a user name, a required second field and an optional extra field, sends them to the
 * auth view model's renew call, and reports the outcome in dialogs. On submit the second field
 * must be non-empty; then the keyboard is hidden, a progress dialog is shown and the request
 * starts. The renew observer registered in onViewCreated later dismisses that shared progress
 * dialog and shows either a result dialog or an error alert through the Router singleton. Pressing
 * OK on a success dialog finishes the host activity.
 */
package com.evtabex.abenity.ui.fragment.renew

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.FragmentRenewBinding
import com.evtabex.abenity.data.exception.network.ApiRequestException
import com.evtabex.abenity.data.exception.network.RenewException
import com.evtabex.abenity.domain.model.auth.MemberIdentity
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.ui.activity.registration.RegistrationActivity
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.viewmodel.auth.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RenewFragment : BaseFragment<RegistrationActivity>() {
    private val authViewModel: AuthViewModel by viewModel()

    private lateinit var binding: FragmentRenewBinding
    /**
     * Set by submitRenew and dismissed by the observer whenever a result arrives; other classes
     * can read it but not replace it.
     */
    var progressDialog: ProgressDialog? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRenewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()

        binding.submitButtonLayout.setOnClickListener {
            validateAndSubmit()
        }
    }

    private fun observeViewModel() {
        authViewModel.renew.observe(viewLifecycleOwner) { result ->
            progressDialog?.dismiss()
            if (result is Result.Success) {
                if (hostActivity != null) {
                    showResultDialog(result.data, "Success", true)
                }
            }
            else {
                // A RenewException that carries a renewal identity shows it in an "Error" dialog
                // whose OK leaves the activity open; without one, or for any other exception, the
                // generic error path runs.
                when (val exception = result.asFailure().e) {
                    is RenewException -> exception.getRenewal()?.let {
                        showResultDialog(it, "Error", false)
                    } ?: showRenewError(exception)
                    else -> showRenewError(exception)
                }
            }
        }
    }

    protected fun validateAndSubmit() {
        // Only the field named renewPassword is required; when it is empty a validation alert is
        // shown and no request is sent, while the user name and extra field may be blank.
        if (TextUtils.isEmpty(binding.renewPassword.text)){
            Router.getInstance().showMessage(R.string.register_validation_alert_title,
                    R.string.register_validation_alert_message, R.string.register_validation_alert_button);
            return
        }

        submitRenew()
    }

    /**
     * A null EditText gives the text "null" rather than an empty string, because toString on a
     * null receiver returns "null".
     */
    protected fun textOf(editText: EditText?): String =
        editText?.text.toString()

    fun hideKeyboard(){
        val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(binding.renewCode.windowToken, 0)
        inputManager.hideSoftInputFromWindow(binding.renewPassword.windowToken, 0)
        inputManager.hideSoftInputFromWindow(binding.renewUserName.windowToken, 0)
    }

    private fun submitRenew(){
        hideKeyboard()

        // Throws if the fragment has no host at this point; the dialog is kept so the observer can
        // dismiss it.
        progressDialog = hostActivity!!.showProgressDialog()
        val employeeId = textOf(binding.renewUserName)
        val lastName = textOf(binding.renewPassword)
        // The extra field is found by id on the fragment view, so when the layout lacks it textOf
        // receives null.
        authViewModel.renew(employeeId, lastName, textOf(view?.findViewById(R.id.renewExtraField)))
    }
    /**
     * The dialog cannot be cancelled, so the user must press OK; the message is the member id when
     * an identity is present, otherwise fixed text.
     */
    private fun showResultDialog(identity: MemberIdentity?, title: String, success: Boolean) {
        val builder = AlertDialog.Builder(hostActivity)
        builder
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton("Ok") { _, _ ->
                    if ( success) {
                        // Guards against finishing an activity that is already finishing or has
                        // been detached.
                        if (hostActivity != null && !hostActivity!!.isFinishing) {
                            hostActivity?.finish()
                        }
                    }
                }
        if (identity != null) {
            builder.setMessage(identity.memberId)
        } else {
            builder.setMessage("Member profile successfully renewed")
        }
        val dialog = builder.create()
        Router.getInstance().showAlertDialog(dialog)
    }

    private fun showRenewError(throwable: Throwable) {
        // The server's message is shown only when an ApiRequestException has a status code and a
        // non-empty message; every other case shows "Unexpected error".
        when (throwable) {
            is ApiRequestException ->
                if (throwable.hasStatusCode() && !throwable.getErrorMessage().isNullOrEmpty()) {
                    Router.getInstance().showAlert("Renew Error", throwable.getErrorMessage(), "Dismiss")
                } else {
                    Router.getInstance().showAlert("Renew Error", "Unexpected error", "Dismiss")
                }
            else -> {
                Router.getInstance().showAlert("Renew Error", "Unexpected error", "Dismiss")
            }
        }
    }
}
