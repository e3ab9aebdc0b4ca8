/*
 * Fills the about screen with the app's version name and version code, read from the host
 * activity's package manager, and wires four rows to actions: a privacy policy page built from the
 * view model's domain, a one-button notice dialog, a third-party licenses page and a screen for
 * deleting the user's information. onViewCreated binds the view first and then calls
 * bindVersionInfo, which reads that binding. When the package lookup returns null, neither the
 * version text nor any click listener is set.
 */
package com.evtabex.abenity.ui.fragment.about

import android.app.AlertDialog
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.PrivacySettingsBinding
import com.evtabex.abenity.router.OpenTarget
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.util.UiConstants
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

open class AboutFragment : BaseFragment<MainActivity_>(R.layout.fragment_about) {

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PrivacySettingsBinding

    private val settingsViewModel by viewModel<SettingsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PrivacySettingsBinding.bind(view)
        bindVersionInfo()
    }

    override val isMenuEnabled = false

    protected fun bindVersionInfo() {
        // The let block runs only for a non-null result; for example, versionName "2.1" and
        // versionCode 45 reach the format string as "2.1" and "45".
        getPackageInfo()?.let { packageInfo ->
            val versionInfo = String.format(
                UiConstants.locale,
                getString(R.string.about_version_info),
                packageInfo.versionName,
                packageInfo.versionCode.toString()
            )
            binding.versionInfo.text = versionInfo
            binding.privacyPolicyLayout.setOnClickListener { openPrivacyPolicy() }
            binding.doNotSellLayout.setOnClickListener { showDoNotSellDialog() }
            binding.openSourceLayout.setOnClickListener { openThirdPartyLicenses() }
            binding.deleteInformationLayout.setOnClickListener { openDeleteMyInformation() }
        }
    }

    private fun getPackageInfo(): PackageInfo? {
        return try {
            // Only NameNotFoundException is caught; the double-bang throws NullPointerException
            // when hostActivity is null.
            hostActivity!!.packageManager.getPackageInfo(hostActivity!!.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    protected fun openPrivacyPolicy() {
        // The URL is the privacy format string filled with the domain the view model returns; it
        // opens with the ACTIVITY target, while the licenses page uses FRAGMENT.
        Router.getInstance().openUrl(
            OpenTarget.ACTIVITY,
            String.format(getString(R.string.login_privacy_policy_url_format), settingsViewModel.getDomain()),
            null,
            false,
            true
        )
    }

    protected fun showDoNotSellDialog() {
        // OK only dismisses; the dialog does nothing else.
        AlertDialog.Builder(hostActivity)
            .setMessage(R.string.login_do_not_sell_personal_info_popup)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    protected fun openThirdPartyLicenses() {
        Router.getInstance().openUrl(
            OpenTarget.FRAGMENT,
            "https://www.exampleperks.example/terms/ios-third-party-licenses?popup=1",
            null,
            false,
            true
        )
    }

    protected fun openDeleteMyInformation() {
            Router.getInstance().replaceScreen(
                Screen.SETTINGS_ABOUT_DELETE_MY_INFORMATION,
                true,
                false
            )
    }
}
