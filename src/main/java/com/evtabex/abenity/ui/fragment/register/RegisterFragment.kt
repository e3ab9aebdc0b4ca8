/*
 * Runs a sign-up form whose fields and pickers are switched on or off by resource flags and string
 * arrays. onCreate reads that configuration, and bindViews applies it once the view exists. Each
 * picker opens a choice screen with a serialized label-to-value map, and setSelectedChoice records
 * the picked label and shows its mapped value. Typing a password rescores it with zxcvbn and
 * checks it against rules built from the program config; those rules also enable or disable the
 * submit button. Submitting checks the two password fields, shows a terms dialog, then sends every
 * field in a fixed order to AuthViewModel.register, whose observed result goes by default to the
 * login screen or to an error dialog.
 */
package com.evtabex.abenity.ui.fragment.register

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.util.Linkify
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.abenity.RichardHarrisLaw.R
import com.bluelinelabs.logansquare.LoganSquare
import com.google.gson.Gson
import com.nulabinc.zxcvbn.Zxcvbn
import com.evtabex.abenity.binding.RegisterFormBinding
import com.evtabex.abenity.data.exception.network.ApiRequestException
import com.evtabex.abenity.data.preferences.PreferencesStore
import com.evtabex.abenity.domain.model.auth.AuthResult
import com.evtabex.abenity.router.OpenTarget
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.AbsActivity
import com.evtabex.abenity.ui.activity.login.LoginActivity
import com.evtabex.abenity.ui.activity.registration.selection.SelectionType
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.ui.fragment.password.validation.PasswordRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.ContextWordRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.LowercaseRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.MaxLengthRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.MinLengthRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.NumberRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.RepeatingCharRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.SequentialCharactersRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.SpecialCharRule
import com.evtabex.abenity.ui.fragment.password.validation.rules.UppercaseRule
import com.evtabex.abenity.util.StringUtils
import com.evtabex.abenity.callbacks.SettingsListener
import com.evtabex.abenity.extensions.hide
import com.evtabex.abenity.extensions.show
import com.evtabex.abenity.extensions.updateVisibility
import com.evtabex.abenity.viewmodel.auth.AuthViewModel
import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.android.schedulers.AndroidSchedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import timber.log.Timber

/**
 * Subclasses may override bindViews, onRenewRequested, onRegistrationReady and onRegisterSuccess,
 * and the protected flags and arrays let them read or change the configuration. The choice maps
 * and password rules are only set up by this class's bindViews, so an override that skips super
 * leaves the maps null, and later !! lookups throw.
 */
open class RegisterFragment : BaseFragment<AbsActivity>(R.layout.fragment_register), SettingsListener {

    /**
     * Assigned in onViewCreated. Reading it earlier, such as from onCreate, throws because it is
     * lateinit.
     */
    protected lateinit var binding: RegisterFormBinding

    /**
     * Each label array is paired by index with the values array that follows it. buildValueMap
     * joins each pair into the map a picker uses.
     */
    protected var countries: Array<String> = emptyArray()
    protected var countryValues: Array<String> = emptyArray()
    protected var states: Array<String> = emptyArray()
    protected var statePostalCodes: Array<String> = emptyArray()
    protected var mobileCarriers: Array<String> = emptyArray()
    protected var mobileCarrierValues: Array<String> = emptyArray()
    protected var organizations: Array<String> = emptyArray()
    protected var organizationValues: Array<String> = emptyArray()
    protected var types: Array<String> = emptyArray()
    protected var typeValues: Array<String> = emptyArray()
    protected var businessUnits: Array<String> = emptyArray()
    protected var businessUnitValues: Array<String> = emptyArray()
    protected var restaurantGroups: Array<String> = emptyArray()
    protected var restaurantGroupValues: Array<String> = emptyArray()
    protected var referrals: Array<String> = emptyArray()
    protected var referralValues: Array<String> = emptyArray()
    /**
     * Provided by Koin. Its register LiveData is observed in onViewCreated, and its register call
     * is made by submitRegistration.
     */
    private val authViewModel by viewModel<AuthViewModel>()
    /**
     * The selected fields hold the label used as the map key, not the value sent. Each stays null
     * until setSelectedChoice sets it, except the country, which initCountryMap presets.
     */
    private var selectedCountry: String? = null
    private var selectedState: String? = null
    private var selectedMobileCarrier: String? = null
    private var selectedOrganization: String? = null
    private var selectedType: String? = null
    private var selectedBusiness: String? = null
    private var selectedReferral: String? = null
    private var selectedRestaurant: String? = null
    /**
     * Null until initChoiceMaps runs from bindViews. setSelectedChoice and submitRegistration
     * dereference these maps with !!, so calling either before the view is bound throws.
     */
    private var countryMap: LinkedHashMap<String, String>? = null
    private var stateMap: LinkedHashMap<String, String>? = null
    private var mobileCarrierMap: LinkedHashMap<String, String>? = null
    private var organizationMap: LinkedHashMap<String, String>? = null
    private var typeMap: LinkedHashMap<String, String>? = null
    private var businessMap: LinkedHashMap<String, String>? = null
    private var restaurantMap: LinkedHashMap<String, String>? = null
    private var referralMap: LinkedHashMap<String, String>? = null
    /**
     * Created by submitRegistration and dismissed when the register result arrives. Other classes
     * can read it, but only this class sets it.
     */
    var progressDialog: ProgressDialog? = null
        private set
    /**
     * Feature flags loaded from boolean resources in loadConfiguration. bindViews uses them for
     * visibility, and submitRegistration uses them to decide whether a field is sent or null.
     */
    protected var memberNumberEnabled = false
    protected var memberNumberTextEnabled = false
    protected var accountNumberEnabled = false
    protected var registrationCodeEnabled = false
    protected var addressEnabled = false
    protected var cityEnabled = false
    protected var stateEnabled = false
    protected var mobilePhoneEnabled = false
    protected var mobileCarrierEnabled = false
    protected var organizationEnabled = false
    protected var unionNumberEnabled = false
    protected var textAlertEnabled = false
    protected var employeeIdEnabled = false
    protected var countryEnabled = false
    protected var teamEnabled = false
    protected var organisationNameEnabled = false
    protected var typeEnabled = false
    protected var businessUnitEnabled = false
    protected var restaurantEnabled = false
    protected var renewLinkEnabled = false
    protected var referralEnabled = false
    protected var customRegistrationCodeEnabled = false
    protected var phoneNumberTipEnabled = false
    /**
     * Read from the fragment arguments in onCreate. When true, applySeparatorVisibility overrides
     * the country and team flags.
     */
    private var needsDynamicFields = false
    /**
     * Created in onCreate and used with !! in updatePasswordStrength, so rescoring only works
     * after onCreate.
     */
    private var passwordStrength: Zxcvbn? = null
    /**
     * Empty until onSettingsChanged replaces it with the rules from the program config. With no
     * rules, any non-empty password counts as valid.
     */
    private var passwordRules: List<PasswordRule> = ArrayList()
    /**
     * Keyed by drawable resource id. The cache survives view recreation and is cleared only in
     * onDestroy.
     */
    private val drawableCache: MutableMap<Int, Drawable> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        passwordStrength = Zxcvbn()

        // Stays false when there are no arguments or the key is absent.
        if (arguments?.containsKey("BUNDLE_NEED_DYNAMIC_FIELDS_KEY") == true) {
            needsDynamicFields = arguments!!.getBoolean("BUNDLE_NEED_DYNAMIC_FIELDS_KEY")
        }

        // Runs before onViewCreated, so the flags and arrays are ready when bindViews applies
        // them.
        loadConfiguration()
    }

    /**
     * Every flag and array is overwritten here from resources. A subclass that wants other values
     * must set them after super.onCreate returns.
     */
    private fun loadConfiguration() {
        memberNumberEnabled = resources.getBoolean(R.bool.register_member_number)
        memberNumberTextEnabled = resources.getBoolean(R.bool.register_member_number_text)
        accountNumberEnabled = resources.getBoolean(R.bool.register_account_number_field)
        registrationCodeEnabled = resources.getBoolean(R.bool.register_registration_code)
        addressEnabled = resources.getBoolean(R.bool.register_address)
        cityEnabled = resources.getBoolean(R.bool.register_city)
        stateEnabled = resources.getBoolean(R.bool.register_state)
        mobilePhoneEnabled = resources.getBoolean(R.bool.register_mobile_phone)
        mobileCarrierEnabled = resources.getBoolean(R.bool.register_mobile_carrier)
        organizationEnabled = resources.getBoolean(R.bool.register_organization)
        unionNumberEnabled = resources.getBoolean(R.bool.register_union_number)
        textAlertEnabled = resources.getBoolean(R.bool.register_text_alert)
        employeeIdEnabled = resources.getBoolean(R.bool.register_employee_id)
        countryEnabled = resources.getBoolean(R.bool.register_country)
        teamEnabled = resources.getBoolean(R.bool.register_team_name)
        organisationNameEnabled = resources.getBoolean(R.bool.register_organisation_name)
        typeEnabled = resources.getBoolean(R.bool.register_type)
        businessUnitEnabled = resources.getBoolean(R.bool.register_business_unit)
        restaurantEnabled = resources.getBoolean(R.bool.register_restaurant)
        renewLinkEnabled = resources.getBoolean(R.bool.is_renew_enabled)
        referralEnabled = resources.getBoolean(R.bool.register_reffers)
        customRegistrationCodeEnabled = resources.getBoolean(R.bool.is_custom_registration_code)
        phoneNumberTipEnabled = resources.getBoolean(R.bool.register_show_phone_number_tip)
        countries = resources.getStringArray(R.array.countries)
        countryValues = resources.getStringArray(R.array.countriesValues)
        states = resources.getStringArray(R.array.states)
        statePostalCodes = resources.getStringArray(R.array.statesPostalCodes)
        mobileCarriers = resources.getStringArray(R.array.mobileCarriers)
        mobileCarrierValues = resources.getStringArray(R.array.mobileCarriersValues)
        organizations = resources.getStringArray(R.array.organizations)
        organizationValues = resources.getStringArray(R.array.organizationsValues)
        types = resources.getStringArray(R.array.registrationTypes)
        typeValues = resources.getStringArray(R.array.registrationTypes)
        businessUnits = resources.getStringArray(R.array.registrationBusinessUnit)
        businessUnitValues = resources.getStringArray(R.array.registrationBusinessUnit)
        restaurantGroups = resources.getStringArray(R.array.restaurant_group)
        restaurantGroupValues = resources.getStringArray(R.array.restaurant_group_values)
        referralValues = resources.getStringArray(R.array.reffer_values)
        referrals = resources.getStringArray(R.array.reffers)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RegisterFormBinding.bind(view)
        // Registered once the view is bound and removed in onDestroyView.
        localStorage.addListener(this)
        // Each picker container opens its choice screen. The submit container only reacts while
        // updatePasswordStrength leaves it enabled.
        binding.submitButtonContainer.setOnClickListener { onSubmitClicked() }
        binding.callOrMailText.setOnClickListener { showContactDialog() }
        binding.chooseCountryContainer.setOnClickListener { showCountryPicker() }
        binding.stateContainer.setOnClickListener { showStatePicker() }
        binding.mobileCarrierContainer.setOnClickListener { showMobileCarrierPicker() }
        binding.organizationContainer.setOnClickListener { showOrganizationPicker() }
        binding.typeContainer.setOnClickListener { showTypePicker() }
        binding.businessUnitContainer.setOnClickListener { showBusinessPicker() }
        binding.restaurantContainer.setOnClickListener { showRestaurantPicker() }
        binding.referContainer.setOnClickListener { showReferralPicker() }
        // The progress dialog is closed first for every result. Then one of three paths runs: the
        // login hand-off, the first server error from a response that arrived, or a dialog built
        // from the failure.
        authViewModel.register.observe(viewLifecycleOwner) { result ->
            progressDialog?.dismiss()
            // Set only when the failure text produced a message; otherwise the generic message is
            // used.
            var handled = false
            if (result.isSuccess) {
                val authResult = result.asSuccess()
                // A request can complete but still report isSuccess false. In that case only the
                // first entry of errors is shown, after passing through StringUtils.stripHtml and
                // fromHtml.
                if (authResult.data.isSuccess) {
                    onRegisterSuccess(authResult.data)
                } else {
                    val builder = AlertDialog.Builder(hostActivity)
                    builder.setTitle("Error").setMessage(StringUtils.fromHtml(StringUtils.stripHtml(authResult.data.errors.first()))).setCancelable(false).setPositiveButton("Dismiss", null)
                    Router.getInstance().showAlertDialog(builder.create())
                }
            } else {
                val error = result.asFailure().e
                val builder = AlertDialog.Builder(hostActivity)
                builder.setTitle("Error").setCancelable(false).setPositiveButton("Dismiss", null)
                try {
                    // Only ApiRequestException supplies error text here. Any other failure leaves
                    // an empty string and ends with the generic message.
                    val errorMsg = (error as? ApiRequestException)?.getErrorMessage() ?: ""
                    // Trimming every character up to and including a space removes spaces and
                    // control characters at both ends. So text such as a newline followed by an
                    // opening brace still counts as JSON-like.
                    val trimmed = errorMsg.trim { it <= ' ' }
                    // JSON-like text is parsed as a map of strings. If parsing throws, the catch
                    // below leaves handled false and the generic message is shown.
                    if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                        val apiError = LoganSquare.parseMap(trimmed, String::class.java)
                        if (!apiError.isEmpty()) {
                            // Only the first key returned by the map's iterator is used; any
                            // further error entries are ignored.
                            val keyIterator = apiError.keys.iterator()
                            if (keyIterator.hasNext()) {
                                val key = keyIterator.next()
                                val errorMessage = StringUtils.fromHtml(StringUtils.stripHtml(apiError[key]))
                                // Each pair of dots becomes one. For example, "Code expired.."
                                // becomes "Code expired.", while "..." becomes ".." because
                                // matches do not overlap.
                                val formattedError = Regex("\\.\\.").replace(errorMessage, ".")
                                // A message containing "Please renew" turns the dialog into a
                                // renew prompt, whose positive button leads to onRenewRequested.
                                if (formattedError.contains("Please renew")) {
                                    builder.setTitle("Renew Your Membership")
                                    builder.setMessage(formattedError)
                                    builder.setNegativeButton("Edit", null)
                                    builder.setPositiveButton("Renew") { _: DialogInterface?, _: Int -> onRenewRequested() }
                                } else {
                                    builder.setMessage(formattedError)
                                }
                                handled = true
                            }
                        }
                    } else if (trimmed.isNotEmpty()) {
                        // A failure with no error text, such as a network failure, gets the
                        // generic message below.
                        builder.setMessage(trimmed)
                        handled = true
                    }
                } catch (ignored: Exception) {
                }
                // Covers blank text, failures that are not API errors, and JSON that is empty or
                // cannot be parsed.
                if (!handled) {
                    builder.setMessage("Unexpected error occurred")
                }
                // Every failure path ends here, with whichever title, message and buttons were set
                // above.
                Router.getInstance().showAlertDialog(builder.create())
            }
        }
        bindViews()
    }

    /**
     * Removes the listener added in onViewCreated, so settings changes no longer reach a view that
     * is being torn down.
     */
    override fun onDestroyView() {
        localStorage.removeListener(this)
        super.onDestroyView()
    }

    /**
     * Order matters here. applySeparatorVisibility must run before the visibility updates so its
     * changes to countryEnabled and teamEnabled take effect. initChoiceMaps must run before any
     * picker, selection or submit call dereferences the maps.
     */
    protected open fun bindViews() {
        if (phoneNumberTipEnabled) {
            // Text matching this pattern, such as "(123) 456-7890", becomes a tel: link. Other
            // phone formats in the tip stay plain text.
            val phonePattern = Pattern.compile("\\(\\d{3}\\) \\d{3}-\\d{4}")
            Linkify.addLinks(binding.numberFormatTipText, phonePattern, "tel:")
            binding.numberFormatTipText.movementMethod = LinkMovementMethod.getInstance()
        }
        if (renewLinkEnabled) {
            // Clicking the span opens the renew screen. Any exception from routing is logged
            // instead of crashing the click.
            val span: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    try {
                        showRenewDialog()
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Removes the default underline; linkifySpan supplies the link color.
                    ds.isUnderlineText = false
                }
            }
            val linkText = resources.getString(R.string.already_a_member_renew_part)
            val renewMessage = resources.getString(R.string.already_a_member_renew)
            val spannableString = SpannableString(renewMessage)
            // The link part must occur inside the full message. Otherwise linkifySpan gets a start
            // of -1 and setSpan throws.
            binding.renewText.setText(linkifySpan(spannableString, linkText, span, true))
            binding.renewText.movementMethod = LinkMovementMethod.getInstance()
            binding.renewText.show()
        } else {
            binding.renewText.hide()
        }
        // May change countryEnabled and teamEnabled, which is why it runs before their
        // updateVisibility calls below.
        applySeparatorVisibility()
        binding.memberNumberContainer.updateVisibility(memberNumberEnabled)
        binding.accountNumberContainer.updateVisibility(accountNumberEnabled)
        binding.callOrMailText.updateVisibility(memberNumberTextEnabled)
        binding.registrationCodeContainer.updateVisibility(registrationCodeEnabled)
        binding.addressContainer.updateVisibility(addressEnabled)
        binding.cityContainer.updateVisibility(cityEnabled)
        binding.stateContainer.updateVisibility(stateEnabled)
        binding.mobilePhoneContainer.updateVisibility(mobilePhoneEnabled)
        binding.mobileCarrierContainer.updateVisibility(mobileCarrierEnabled)
        binding.organizationContainer.updateVisibility(organizationEnabled)
        binding.unionNumberContainer.updateVisibility(unionNumberEnabled)
        binding.textAlertContainer.updateVisibility(textAlertEnabled)
        binding.chooseCountryContainer.updateVisibility(countryEnabled)
        binding.teamContainer.updateVisibility(teamEnabled)
        binding.restaurantContainer.updateVisibility(restaurantEnabled)
        // A registration code passed in the arguments prefills the code field. It is still only
        // sent when registrationCodeEnabled is true.
        if (arguments?.containsKey("BUNDLE_REGISTER_CODE_KEY") == true) {
            binding.codeEdit.setText(arguments!!.getString("BUNDLE_REGISTER_CODE_KEY"))
        }
        binding.organisationNameContainer.updateVisibility(organisationNameEnabled)
        binding.typeContainer.updateVisibility(typeEnabled)
        binding.businessUnitContainer.updateVisibility(businessUnitEnabled)
        binding.referrerContainer.updateVisibility(referralEnabled)
        binding.employeeIdContainer.updateVisibility(employeeIdEnabled)
        binding.numberFormatTipContainer.updateVisibility(phoneNumberTipEnabled)
        binding.noPhoneTipDivider.updateVisibility(phoneNumberTipEnabled)
        // The layout may not contain this progress view, so it is looked up by id and hidden only
        // if found.
        val preloader = binding.root.findViewById<View>(R.id.pbProgress)
        if (preloader != null) {
            preloader.hide()
        }
        // Rescoring waits until typing pauses for 300 ms, then runs on the main thread because it
        // updates views. textChanges also emits the current text when subscribed.
        binding.passwordEdit.textChanges().debounce(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { charSequence -> updatePasswordStrength(charSequence.toString()) }
        binding.passwordEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Scrolls the container so the top of the password field lines up with the top of
                // the visible area. computeScrollOffset gives the field's offset inside
                // mainContainer.
                binding.mainContainer.scrollTo(0, computeScrollOffset(binding.mainContainer, binding.passwordEdit))
            }
        }
        initChoiceMaps()
        // Builds the password rules and scores the current password, which also sets the submit
        // button's first enabled state. An empty password leaves it disabled.
        onSettingsChanged()
        // Called last, so a subclass hook sees a fully bound form.
        onRegistrationReady()
    }

    /**
     * Used by the renew link in the header text. onRenewRequested is the path taken from the renew
     * button shown after a failed registration.
     */
    protected fun showRenewDialog() {
        Router.getInstance().showScreen(Screen.RENEW, true)
    }

    protected open fun onRenewRequested() {
        openRenewPage(localStorage.programHost)
    }

    /**
     * The domain is inserted into a fixed https path, so it must be a bare host name without a
     * scheme or slashes.
     */
    protected fun openRenewPage(domain: String) {
        Router.getInstance().openUrl(OpenTarget.FRAGMENT, String.format("https://%s/perks/renew", domain), "Renew", false)
    }

    /**
     * Adds up the top positions from child up to, but not including, parent. For example, a field
     * at top 40 inside a group at top 200 inside parent gives 240. The child must sit inside
     * parent; otherwise the walk reaches a parent that is not a ViewGroup and the cast throws.
     */
    private fun computeScrollOffset(parent: ViewGroup, child: View): Int {
        var offset = child.top
        var ancestor = child.parent as ViewGroup
        while (ancestor !== parent) {
            offset += ancestor.top
            ancestor = ancestor.parent as ViewGroup
        }
        return offset
    }

    private fun updatePasswordStrength(password: String) {
        // zxcvbn scores run from 0 to 4, and that number is set directly as the progress value.
        binding.passwordStretchProgress.progress = passwordStrength!!.measure(password).score
        binding.validationRules.text = buildRuleMessages(password)
        // The submit container is enabled only when every rule passes. A disabled view ignores
        // clicks, so its click listener only fires for passwords that meet the rules.
        binding.submitButtonContainer.isEnabled = isValidPassword(password)
    }

    override fun onDestroy() {
        super.onDestroy()
        drawableCache.clear()
    }

    /**
     * An ImageSpan draws using the drawable's bounds, so each icon is sized to 32 by 32 pixels
     * once. The same instance is then reused for every rule line.
     */
    protected fun getDrawableCached(iconResId: Int): Drawable? {
        if (!drawableCache.containsKey(iconResId)) {
            val drawable = resources.getDrawable(iconResId)
            drawable.setBounds(0, 0, 32, 32)
            drawableCache[iconResId] = drawable

        }
        return drawableCache[iconResId]
    }

    /**
     * Builds one line per rule: two leading spaces, the rule text, and a newline except after the
     * last rule. The icon span covers only index 0, replacing the first space, and the color span
     * runs from index 2 to the end. For example, three rules give "  A\n  B\n  C" as three styled
     * pieces.
     */
    private fun buildRuleMessages(password: String): Spannable {
        val builder = SpannableStringBuilder()
        val defaultIcon: Drawable? = getDrawableCached(R.drawable.ic_validation_point)
        val okIcon: Drawable? = getDrawableCached(R.drawable.ic_validation_success)
        val errorIcon: Drawable? = getDrawableCached(R.drawable.ic_validation_error)
        val isPasswordEmpty: Boolean = password.isEmpty()
        for (index in passwordRules.indices) {
            val rule = passwordRules[index]
            val ruleMessage = "  " + rule.describe() + if (index < passwordRules.size - 1) "\n" else ""
            val messageSpan: Spannable = SpannableString(ruleMessage)
            val icon: Drawable?
            val color: Int
            // An empty password shows every rule with the neutral icon and color, instead of
            // marking them all as failed.
            if (isPasswordEmpty) {
                icon = defaultIcon
                color = 0xff999999.toInt()
            } else {
                val isValid: Boolean = rule.validate(password)
                icon = if (isValid) okIcon else errorIcon
                // Each rule is checked on its own, so several can show as failed at the same time.
                if (isValid) color = 0xff328f29.toInt() else color = 0xffc13d3d.toInt()
            }
            // icon is not null here because getDrawableCached returns the drawable it stored for
            // each id.
            messageSpan.setSpan(ImageSpan(icon!!, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            messageSpan.setSpan(ForegroundColorSpan(color), 2, messageSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append(messageSpan)
        }
        return builder
    }

    /**
     * Null or empty text fails at once, and the first failing rule stops the loop. So the result
     * is true only when every rule passes, or for any non-empty password when there are no rules.
     */
    protected fun isValidPassword(password: String?): Boolean {
        if (TextUtils.isEmpty(password)) {
            return false
        }
        for (rule in passwordRules) {
            if (!rule.validate(password)) {
                return false
            }
        }
        return true
    }

    /**
     * Hook run at the end of bindViews. By default it asks the host activity to refresh its
     * settings, and it throws if there is no host activity.
     */
    protected open fun onRegistrationReady() {
        hostActivity!!.refreshSettings()
    }

    /**
     * Only acts when needsDynamicFields is true. Its flag changes overwrite the values
     * loadConfiguration read from resources, and the separator is shown only when the early return
     * is not taken.
     */
    private fun applySeparatorVisibility() {
        if (needsDynamicFields) {
            // One program hides the country picker; all others show it and hide the team field
            val programHost = localStorage.programHost
            if (programHost == "program-b.example") {
                countryEnabled = false
                return
            }
            countryEnabled = true
            teamEnabled = false
            binding.separator.show()
        }
    }

    /**
     * Rebuilds every map from the arrays each time bindViews runs. The country step also resets
     * the postal-code input type and the selected country.
     */
    private fun initChoiceMaps() {
        initCountryMap()
        initStateMap()
        initMobileCarrierMap()
        initOrganizationMap()
        initTypeMap()
        initBusinessMap()
        initReferralMap()
        initRestaurantMap()
    }

    private fun initStateMap() {
        stateMap = buildValueMap(states, statePostalCodes)
    }

    private fun initMobileCarrierMap() {
        mobileCarrierMap = buildValueMap(mobileCarriers, mobileCarrierValues)
    }

    private fun initCountryMap() {
        countryMap = buildValueMap(countries, countryValues)
        // Postal codes are numeric unless Canada is among the country values
        binding.postalCodeEdit.inputType = InputType.TYPE_CLASS_NUMBER
        // The loop keeps going after a match; any "CA" value switches the postal code field to
        // text input.
        for (countryValue: String in countryValues) {
            if ("CA" == countryValue) {
                binding.postalCodeEdit.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
        // Presets the country by label. If "United States" is not a label in countries, the shown
        // text is empty and submitRegistration sends a null country.
        setSelectedChoice(SelectionType.COUNTRY, "United States")
    }

    private fun initOrganizationMap() {
        organizationMap = buildValueMap(organizations, organizationValues)
    }

    private fun initTypeMap() {
        typeMap = buildValueMap(types, typeValues)
    }

    private fun initBusinessMap() {
        businessMap = buildValueMap(businessUnits, businessUnitValues)
    }

    private fun initRestaurantMap() {
        restaurantMap = buildValueMap(restaurantGroups, restaurantGroupValues)
    }

    private fun initReferralMap() {
        referralMap = buildValueMap(referrals, referralValues)
    }

    // Pairs each label with the value at the same index, or an empty string when values run short
    private fun buildValueMap(labels: Array<String>, values: Array<String>): LinkedHashMap<String, String> {
        // For example, labels ["A","B","C"] with values ["a","b"] give A→a, B→b, C→"". A repeated
        // label keeps its first position but takes the later value.
        val result = LinkedHashMap<String, String>(labels.size)
        for (i in labels.indices) {
            val value = if (values.size > i) values[i] else ""
            result[labels[i]] = value
        }
        return result
    }

    /**
     * Stores the picked label and shows the value it maps to, not the label itself. An unknown or
     * null choice shows empty text, and a null type falls to else and changes nothing. The map for
     * the given type must already exist, or !! throws.
     */
    fun setSelectedChoice(type: SelectionType?, choice: String?) {
        when (type) {
            SelectionType.COUNTRY -> {
                selectedCountry = choice
                binding.selectedCountryText.text = countryMap!![selectedCountry]
            }
            SelectionType.STATE -> {
                selectedState = choice
                binding.selectedStateText.text = stateMap!![selectedState]
            }
            SelectionType.MOBILE_CARRIER -> {
                selectedMobileCarrier = choice
                binding.mobileCarrierText.text = mobileCarrierMap!![selectedMobileCarrier]
            }
            SelectionType.ORGANIZATION -> {
                selectedOrganization = choice
                binding.organizationText.text = organizationMap!![selectedOrganization]
            }
            SelectionType.TYPE -> {
                selectedType = choice
                binding.selectedTypeText.text = typeMap!![selectedType]
            }
            SelectionType.BUSINESS -> {
                selectedBusiness = choice
                binding.businessUnitSelectedText.text = businessMap!![selectedBusiness]
            }
            SelectionType.REF -> {
                selectedReferral = choice
                binding.refSelectedValue.text = referralMap!![selectedReferral]
            }
            SelectionType.RESTAURANT -> {
                selectedRestaurant = choice
                binding.restaurantSelectedText.text = restaurantMap!![selectedRestaurant]
            }
            else -> {
            }
        }
    }

    /**
     * Two checks run in order: empty password, then a mismatch with the confirmation field. Each
     * shows a message and stops. Only if both pass is the terms dialog shown, and registration is
     * sent only from the callback given to it.
     */
    protected fun onSubmitClicked() {
        if (TextUtils.isEmpty(binding.passwordEdit.text)) {
            Router.getInstance().showMessage(R.string.register_validation_alert_title, R.string.register_validation_alert_message, R.string.register_validation_alert_button)
            return
        }
        if (binding.passwordEdit.text.toString() != binding.confirmPasswordEdit.text.toString()) {
            Router.getInstance().showMessage(R.string.register_validation_alert_title_error, R.string.register_validation_alert_message_confirm, R.string.register_validation_alert_button)
            return
        }
        Router.getInstance().showTermsDialog(PreferencesStore(requireActivity(), Gson()), { _, _ ->
            submitRegistration()
        }, null, false, localStorage.programHost)
    }

    /**
     * Call dials a fixed number through the router. Email opens a chooser for a plain-text send
     * intent addressed to a fixed address.
     */
    protected fun showContactDialog() {
        val builder = AlertDialog.Builder(hostActivity)
        builder.setTitle("Contact Us")
                .setPositiveButton("Call") { _, _ -> Router.getInstance().dial("1-800-555-0100") }
                .setNegativeButton("Email") { _, _ ->
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.type = "text/plain"
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@mail.example"))
                    startActivity(Intent.createChooser(emailIntent, "Send Email"))
                }
                .setNeutralButton("Cancel", null)
        Router.getInstance().showAlertDialog(builder.create())
    }

    /**
     * Shows the progress dialog before the request; the observer in onViewCreated dismisses it.
     * The arguments are positional and must stay in the order AuthViewModel.register declares.
     */
    protected fun submitRegistration() {
        progressDialog = hostActivity?.showProgressDialog()
        // The same code fills one of two request slots below, chosen by customRegistrationCodeEnabled.
        val code = if (registrationCodeEnabled) getTextOrNull(binding.codeEdit) else null
        // The password field is passed twice; the confirmation field is not read here, since
        // onSubmitClicked already required both to match. State, mobile carrier and organization
        // are sent whenever a choice maps to a value, without checking their flags. Other optional
        // fields are null when their flag is off. The text alert sends "1" only when it is enabled
        // and checked.
        authViewModel.register(
                stripPlus(getTextOrNull(binding.emailEdit)), stripPlus(getTextOrNull(binding.userNameEdit)), getTextOrNull(binding.passwordEdit), getTextOrNull(binding.passwordEdit),
                getTextOrNull(binding.firstNameEdit),
                getTextOrNull(binding.lastNameEdit),
                getTextOrNull(binding.postalCodeEdit),
                if (countryEnabled) countryMap!![selectedCountry] else null,
                if (memberNumberEnabled) getTextOrNull(binding.memberEdit) else null,
                if (accountNumberEnabled) getTextOrNull(binding.accountNumberEdit) else null,
                if (customRegistrationCodeEnabled) null else code,
                if (customRegistrationCodeEnabled) code else null,
                if (addressEnabled) getTextOrNull(binding.addressEdit) else null,
                if (cityEnabled) getTextOrNull(binding.cityEdit) else null,
                stateMap!![selectedState],
                if (mobilePhoneEnabled) getTextOrNull(binding.mobilePhoneEdit) else null,
                mobileCarrierMap!![selectedMobileCarrier],
                organizationMap!![selectedOrganization],
                if (unionNumberEnabled) getTextOrNull(binding.unionNumberEdit) else null,
                if (employeeIdEnabled) getTextOrNull(binding.employeeEdit) else null,
                if (textAlertEnabled && binding.textAlertCheckBox.isChecked) "1" else null,
                if (teamEnabled) getTextOrNull(binding.teamEdit) else null,
                if (organisationNameEnabled) getTextOrNull(binding.organisationNameEdit) else null,
                if (typeEnabled) typeMap!![selectedType] else null,
                if (businessUnitEnabled) businessMap!![selectedBusiness] else null,
                if (referralEnabled) (if (referralMap!!.containsKey(selectedReferral)) referralMap!![selectedReferral] else null) else null,
                "1",
                if (restaurantEnabled) (if (restaurantMap!!.containsKey(selectedRestaurant)) restaurantMap!![selectedRestaurant] else null) else null
        )
    }

    /**
     * Empty text becomes null, so blank fields reach register as null rather than as empty
     * strings. The view itself must not be null.
     */
    protected fun getTextOrNull(editText: EditText?): String? {
        return if (TextUtils.isEmpty(editText!!.text)) null else editText.text.toString()
    }

    /**
     * Applied to the email and user name only. A null input stays null.
     */
    protected fun stripPlus(string: String?): String? {
        return string?.replace(Regex("\\+"), "\\+")
    }

    /**
     * The country picker opens only when countryEnabled is true, and applySeparatorVisibility may
     * have changed that flag. The other pickers open without a flag check; their containers are
     * hidden when their flags are off.
     */
    protected fun showCountryPicker() {
        if (countryEnabled) {
            openSelection(SelectionType.COUNTRY, countryMap, selectedCountry)
        }
    }

    protected fun showStatePicker() {
        openSelection(SelectionType.STATE, stateMap, selectedState)
    }

    protected fun showMobileCarrierPicker() {
        openSelection(SelectionType.MOBILE_CARRIER, mobileCarrierMap, selectedMobileCarrier)
    }

    protected fun showOrganizationPicker() {
        openSelection(SelectionType.ORGANIZATION, organizationMap, selectedOrganization)
    }

    protected fun showTypePicker() {
        openSelection(SelectionType.TYPE, typeMap, selectedType)
    }

    protected fun showBusinessPicker() {
        openSelection(SelectionType.BUSINESS, businessMap, selectedBusiness)
    }

    protected fun showRestaurantPicker() {
        openSelection(SelectionType.RESTAURANT, restaurantMap, selectedRestaurant)
    }

    protected fun showReferralPicker() {
        openSelection(SelectionType.REF, referralMap, selectedReferral)
    }

    /**
     * The map is stored as a Serializable, which LinkedHashMap is, together with the current label
     * and the enum name, under fixed keys. A map that is still null is stored as null.
     */
    private fun openSelection(type: SelectionType, map: HashMap<String, String>?, choice: String?) {
        val bundle = Bundle()
        bundle.putSerializable("BUNDLE_SELECTION_ITEMS", map)
        bundle.putString("BUNDLE_SELECTED_ITEM", choice)
        bundle.putString("BUNDLE_CHOICE_TYPE", type.name)
        Router.getInstance().showScreen(Screen.REGISTRATION_CHOICE, bundle, true)
    }

    /**
     * Called once from bindViews and again whenever the settings store notifies this listener. The
     * rules are rebuilt before rescoring, so the rule list and submit state match the current
     * config. A missing config leaves no rules and an empty users title in the heading.
     */
    override fun onSettingsChanged() {
        val config = localStorage.programConfig
        passwordRules = buildPasswordRules()
        updatePasswordStrength(binding.passwordEdit.text.toString())
        binding.titleText.text = hostActivity!!.getString(R.string.registration_title_text, if (config == null) "" else StringUtils.capitalize(config.usersTitle))
    }

    fun buildPasswordRules(): List<PasswordRule> {
        val rules: MutableList<PasswordRule> = ArrayList()
        val config = localStorage.programConfig
        if (config != null) {
            for (validation in config.passwordValidation) {
                Log.d("TESTTAG", validation)
                if ("required" == validation) {
                    continue
                }
                if (validation.startsWith("min:")) {
                    val minLen = validation.substring(4)
                    rules.add(MinLengthRule(minLen.toInt()))
                    continue
                }
                if (validation.startsWith("max:")) {
                    val maxLen = validation.substring(4)
                    rules.add(MaxLengthRule(maxLen.toInt()))
                    continue
                }
                if ("@RepeatingCharacters" == validation) {
                    rules.add(RepeatingCharRule())
                    continue
                }
                if ("@ExcludedWords" == validation) {
                    rules.add(ContextWordRule())
                    continue
                }
                if ("@Uppercase" == validation) {
                    rules.add(UppercaseRule())
                    continue
                }
                if ("@Lowercase" == validation) {
                    rules.add(LowercaseRule())
                    continue
                }
                if ("@Numeric" == validation) {
                    rules.add(NumberRule())
                    continue
                }
                if ("@SpecialCharacter" == validation) {
                    rules.add(SpecialCharRule())
                    continue
                }
                // Both spellings map to the same rule, so a config that lists both shows and
                // checks it twice.
                if ("@SpecialCharacters" == validation) {
                    rules.add(SpecialCharRule())
                    continue
                }
                if ("@SequentialCharacters" == validation) {
                    rules.add(SequentialCharactersRule())
                    continue
                }
            }
        }
        return rules
    }

    /**
     * The menu is always enabled on this screen.
     */
    override val isMenuEnabled: Boolean
        get() = true

    /**
     * Passes the typed credentials to the login screen, reading the views when the result arrives.
     * The login is the user name if it has any non-blank text, otherwise the email, and the
     * password is sent with it.
     */
    protected open fun onRegisterSuccess(result: AuthResult) {
        val bundle = Bundle()
        val usernameTyped = binding.userNameEdit.text.toString()
        bundle.putString("INTENT_REGISTER_RESULT_LOGIN", if (usernameTyped.trim { it <= ' ' }.isEmpty()) binding.emailEdit.text.toString() else usernameTyped)
        bundle.putString("INTENT_REGISTER_RESULT_PASS", binding.passwordEdit.text.toString())
        Router.getInstance().launchActivity(LoginActivity::class.java, true, R.anim.anim_stay_on_slide, R.anim.slide_from_bottom, bundle)
    }

    /**
     * Applies the clickable span, plus a color span when colorLink is true, to the first
     * occurrence of link. The link must occur in mainText, because indexOf returns -1 otherwise
     * and setSpan throws. The same SpannableString is modified and returned.
     */
    private fun linkifySpan(mainText: SpannableString, link: String, span: ClickableSpan, colorLink: Boolean): SpannableString {
        val linkStart = mainText.indexOf(link)
        val linkEnd = linkStart + link.length
        mainText.setSpan(span, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (colorLink) {
            mainText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.offer_item_link_color)), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return mainText
    }

    companion object
}
