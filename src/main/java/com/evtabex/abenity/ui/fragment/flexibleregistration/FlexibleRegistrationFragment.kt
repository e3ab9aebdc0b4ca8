/*
 * Drives a registration form whose fields come from the server. Arguments set the program domain
 * and registration code on the view model and adapter. The view model's page info and settings
 * streams then feed the adapter, which reports field validity back to enable or disable the
 * register button. Tapping a choice field opens a separate choice screen, and onChoiceSelected
 * hands the picked option back to the adapter. Register submits the adapter's field values through
 * a callback that shows progress, then either shows the first server error or opens login with the
 * entered credentials. API failures are parsed from the response body into an error dialog, which
 * can offer a renew page.
 */
package com.evtabex.abenity.ui.fragment.flexibleregistration

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.abenity.RichardHarrisLaw.R
import com.google.gson.JsonParser
import com.evtabex.abenity.binding.RegistrationBinding
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.models.RegisterResult
import com.evtabex.abenity.models.RegistrationPageInfo
import com.evtabex.abenity.models.SectionField
import com.evtabex.abenity.network.LoggingInterceptor
import com.evtabex.abenity.network.callbacks.ApiCallback
import com.evtabex.abenity.network.handlers.ApiErrorException
import com.evtabex.abenity.router.OpenTarget
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.AbsActivity
import com.evtabex.abenity.ui.activity.login.LoginActivity
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.util.PasswordPolicy
import com.evtabex.abenity.util.StringUtils
import com.evtabex.abenity.util.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

class FlexibleRegistrationFragment : BaseFragment<AbsActivity>(R.layout.fragment_flexible_registration) {
    private lateinit var binding: RegistrationBinding
    private val registrationViewModel by viewModel<RegistrationViewModel>()
    /**
     * The adapter is built with the fragment, so it already exists when onCreate gives it the
     * domain and code. Its callbacks send choice taps to chooseItem and validity changes to the
     * register button.
     */
    private val adapter =
            RegistrationAdapter(
                    PasswordPolicy(),
                    { sectionName, field -> chooseItem(sectionName, field) },
                    { enabled -> validationUpdated(enabled) }
            )

    override fun onCreate(savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null) {
            // programDomain is later used as the adapter domain and as the host of the renew URL.
            registrationViewModel.setProgramDomain(args.getString("BUNDLE_CUSTOM_PROGRAM_KEY"))
            registrationViewModel.registrationCode = args.getString("BUNDLE_CUSTOM_REG_CODE")
        }

        // This runs before super.onCreate and observeData, so the adapter has the domain and code
        // before any page info or settings are delivered.
        adapter.setDomain(registrationViewModel.getProgramDomain())
        adapter.setRegistrationCode(registrationViewModel.registrationCode)

        super.onCreate(savedInstanceState)
        observeData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RegistrationBinding.bind(view)
        setupViews()
    }

    private fun setupViews() {
        toolbar = binding.toolbar.toolbar
        hostActivity?.setupToolbar(toolbar)
        toolbar?.title = toolbarTitle

        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FlexibleRegistrationFragment.adapter
            isNestedScrollingEnabled = false
            addItemDecoration(SectionDividerDecoration(context))
        }

        binding.btnRegister.setOnClickListener {
            val fieldValues = adapter.getFieldValues()
            val username =
                    fieldValues["u_username"].orEmpty().ifEmpty { fieldValues["u_email"].orEmpty() }
            val password = fieldValues["new_password"].orEmpty()
            registrationViewModel.register(fieldValues, createRegisterCallback(username, password))
        }

        binding.tvBackToLogin.setOnClickListener { activity?.onBackPressed() }

        // Both loads report back through observeData. The title is shown now from the cached
        // program config, so it appears before fresh settings arrive.
        registrationViewModel.loadPageInfo()
        registrationViewModel.fetchSettings()
        showTitle(localStorage.programConfig)
    }

    private fun observeData() {
        with(registrationViewModel) {
            observe(getPageInfoData(), ::onDataLoaded)
            observe(getSettingsData(), ::onSettingsChanged)
        }
    }

    private fun onDataLoaded(info: RegistrationPageInfo) {
        adapter.setPageInfo(info)
        // The register button, title and back-to-login link stay hidden until the first page info
        // has been handed to the adapter.
        listOf(
                        binding.btnRegister,
                        binding.registrationTitle,
                        binding.backToLoginContainer
                )
                .forEach { it.visibility = View.VISIBLE }
    }

    private fun onSettingsChanged(settings: ProgramConfig) {
        adapter.applySettings(settings)
        // Domain is set again because updatePageInfo may rebuild rows that need it.
        adapter.setDomain(registrationViewModel.getProgramDomain())
        // The flag is true only when passwordHint is neither null nor empty.
        adapter.updatePageInfo(
                !settings.passwordHint.isNullOrEmpty(),
                registrationViewModel.getPageInfo()
        )
        showTitle(settings)
    }

    private fun showTitle(settings: ProgramConfig?) {
        // Null settings or a null usersTitle give an empty name, which is still inserted into the
        // title format string.
        val titleName = settings?.usersTitle?.let { StringUtils.capitalize(it) }.orEmpty()
        binding.registrationTitle.text = getString(R.string.registration_title_text, titleName)
    }

    private fun chooseItem(sectionName: String, field: SectionField) {
        val options = field.options
        // This is the name of the first option marked selected, or empty when none is selected or
        // options is null.
        val selectedName = options?.firstOrNull { it.isSelected }?.name.orEmpty()
        // the first option is skipped
        val optionsMap = LinkedHashMap<String?, String?>()
        // For options [A, B, C] the map is {B.name to B.value, C.name to C.value}. LinkedHashMap
        // keeps the display order, and a repeated name keeps its last value.
        options?.subList(1, options.size)?.associateTo(optionsMap) { option -> option.name to option.value }

        val bundle =
                Bundle().apply {
                    putSerializable("BUNDLE_SELECTION_ITEMS", optionsMap)
                    putString("BUNDLE_SELECTED_ITEM", selectedName)
                    putString("BUNDLE_SECTION_NAME", sectionName)
                    putString("BUNDLE_FIELD_NAME", field.name)
                }
        Router.getInstance()
                .showScreen(Screen.REGISTRATION_CHOICE_CALLBACK, bundle, true)
    }

    private fun validationUpdated(enabled: Boolean) {
        binding.btnRegister.isEnabled = enabled
    }

    /**
     * This takes the same names that chooseItem put in the bundle and passes them to the adapter
     * to mark the chosen option.
     */
    fun onChoiceSelected(selectedName: String, sectionName: String, fieldName: String) {
        adapter.selectOption(selectedName, sectionName, fieldName)
    }

    private fun createRegisterCallback(
            login: String,
            password: String
    ) =
            object : ApiCallback<RegisterResult>() {
                // The dialog is kept per callback, so onFinish dismisses the one that onStart
                // showed. It stays null when there is no host activity.
                private var progressDialog: ProgressDialog? = null

                override fun onStart() {
                    progressDialog = hostActivity?.showProgressDialog()
                }

                override fun onSuccess(registerResult: RegisterResult?) {
                    handleRegisterResult(login, password, registerResult)
                }

                override fun onError(throwable: ApiErrorException) = showApiError(throwable)

                override fun onFinish() {
                    progressDialog?.dismiss()
                }
            }

    private fun handleRegisterResult(login: String, password: String, result: RegisterResult?) {
        // A detached fragment or a null result ends here silently. Otherwise only the first error
        // is shown, with its HTML stripped and then rendered.
        val context = hostActivity ?: return
        if (result == null) return

        if (!result.errors.isNullOrEmpty()) {
            val dialog =
                    AlertDialog.Builder(context)
                            .setTitle("Error")
                            .setMessage(StringUtils.fromHtml(StringUtils.stripHtml(result.errors[0])))
                            .setCancelable(false)
                            .setPositiveButton("Dismiss", null)
                            .create()

            Router.getInstance().showAlertDialog(dialog)
        } else {
            // A null or empty error list counts as success.
            openLogin(login, password)
        }
    }

    private fun showApiError(e: ApiErrorException) {
        // Does nothing if the fragment is detached.
        val context = hostActivity ?: return
        var handled = false
        val builder = AlertDialog.Builder(context)
                .setTitle("Error")
                .setCancelable(false)
                .setPositiveButton("Dismiss", null)

        try {
            // A non-null response is assumed. Any exception here or below skips to the generic
            // message, because handled stays false.
            val errorText = LoggingInterceptor.readStream(e.response!!.body).trim { it <= ' ' }
            // A body that is not JSON is shown as it is. JSON is expected to look like {"error":
            // {key: message}}, and only the first key's message is used.
            if (!errorText.startsWith("{")) {
                builder.setMessage(errorText)
                handled = true
            } else {
                val errors = JsonParser().parse(errorText).asJsonObject
                        .get("error").asJsonObject

                if (!errors.keySet().isEmpty()) {
                    val firstErrorKey = errors.keySet().iterator().next()

                    // The regex matches two literal dots, so "Invalid code.." becomes "Invalid
                    // code.".
                    val errMsg = StringUtils.fromHtml(StringUtils.stripHtml(errors[firstErrorKey].asString))
                            .replace("\\.\\.".toRegex(), ".")


                    // Both dialogs show the collapsed text.
                    if (errMsg.contains("Please renew")) {
                        // Renew replaces Dismiss as the positive button, and Edit only closes the
                        // dialog.
                        builder
                                .setTitle("Renew Your Membership")
                                .setMessage(errMsg)
                                .setNegativeButton("Edit", null)
                                .setPositiveButton("Renew") { _, _ -> openRenewPage() }
                    } else {
                        builder.setMessage(errMsg)
                    }

                    handled = true
                }
            }
        } catch (ignore: Exception) {
            // do nothing
        }

        // This is reached when parsing threw, or when the error object had no keys.
        if (!handled) {
            builder.setMessage("Unexpected error occurred")
        }

        Router.getInstance().showAlertDialog(builder.create())
    }

    private fun openLogin(login: String?, password: String?) {
        // The login and password go to LoginActivity as extras.
        Router.getInstance()
                .launchActivity(
                        LoginActivity::class.java,
                        true,
                        R.anim.anim_stay_on_slide,
                        R.anim.slide_from_bottom,
                        Bundle().apply {
                            putString("INTENT_REGISTER_RESULT_LOGIN", login)
                            putString("INTENT_REGISTER_RESULT_PASS", password)
                        }
                )
    }

    private fun openRenewPage() {
        val domain = registrationViewModel.getProgramDomain()
        val renewUrl = String.format("https://%s/perks/renew", domain)
        Router.getInstance().openUrl(OpenTarget.FRAGMENT, renewUrl, "Renew", false)
    }
}
