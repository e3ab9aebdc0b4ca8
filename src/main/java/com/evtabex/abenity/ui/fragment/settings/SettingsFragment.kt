/*
 * Shows account settings: an alerts switch stored through SettingsViewModel, and rows that open
 * the categories screen, the about screen and a profile web page through Router. onCreate selects
 * this screen in the navigation menu and reads an optional forced member-card rotation from the
 * arguments. onViewCreated binds the views, wires the listeners and then loads the saved alert
 * state into the switch. While a rotation is forced, onResume runs an orientation sensor listener
 * that releases the forced orientation once the device is turned away from it. onPause releases it
 * unconditionally when the screen is left.
 */
package com.evtabex.abenity.ui.fragment.settings

import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.SettingsBinding
import com.evtabex.abenity.extensions.updateVisibility
import com.evtabex.abenity.router.OpenTarget
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.ui.fragment.navigation.NavigationMenuItem
import com.evtabex.abenity.util.UiConstants
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Application settings fragment.
 */
open class SettingsFragment : BaseFragment<MainActivity_>(R.layout.fragment_settings) {

    private val settingsViewModel: SettingsViewModel by viewModel()

    private lateinit var binding: SettingsBinding
    private var orientationListener: OrientationEventListener? = null
    /**
     * Holds UNSPECIFIED_ORIENTATION when nothing is forced; only Surface.ROTATION_90 and
     * ROTATION_270 are acted on by the sensor listener.
     */
    private var memberCardRotation = UNSPECIFIED_ORIENTATION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val host = hostActivity
        // Skipped entirely when there is no host or it has no navigation fragment.
        host?.navigationFragment?.apply {
            expandMenuItem(NavigationMenuItem.MY_ACCOUNT)
            selectMenuItem(NavigationMenuItem.MY_ACCOUNT_SETTINGS, true)
            host?.reloadNavigationFragment()
        }

        arguments?.apply {
            // A missing key keeps the value unspecified, so onResume creates no orientation
            // listener.
            memberCardRotation = getInt("FROM_MEMBER_CARD_ROTATION_KEY", UNSPECIFIED_ORIENTATION)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before bindListeners and observeSettings, which both read the lateinit binding
        // and would throw otherwise.
        binding = SettingsBinding.bind(view)
        bindListeners()
        observeSettings()
    }

    protected fun bindListeners() {
        // Android also fires this on programmatic changes, so a loaded value that differs from the
        // switch state is written back through setEnabled.
        binding.alertsSwitch.setOnCheckedChangeListener { button, isChecked ->
            onAlertSwitchChanged(button, isChecked)
        }
        binding.alertCategoriesLayout.setOnClickListener { v -> onCategoriesClicked(v) }
        // Clicking the row toggles the switch, and the switch's own listener then saves the new
        // value.
        binding.perksAlertLayout.setOnClickListener { v -> onAlertRowClicked(v) }
        binding.aboutLayout.setOnClickListener { v -> onAboutClicked(v) }
        binding.profileSettingsLayout.setOnClickListener { v -> onProfileClicked(v) }
    }

    private fun onAlertSwitchChanged(button: CompoundButton, isChecked: Boolean) = saveAlertSetting()

    private fun onCategoriesClicked(v: View) = openCategories()

    private fun onAlertRowClicked(v: View) = clickAlertSwitch()

    private fun onAboutClicked(v: View) = openAbout()

    private fun onProfileClicked(v: View) = openProfile()

    private fun observeSettings() {
        // Tied to the view lifecycle, so updates stop once the view is destroyed; registered
        // before loadSettings so the loaded value reaches the switch.
        settingsViewModel.enabledFlag.observe(viewLifecycleOwner, Observer { enabled ->
            onAlertStateLoaded(enabled)
        })
        settingsViewModel.loadSettings()
    }

    private fun onAlertStateLoaded(enabled: Boolean) {
        updateAlertSwitch(enabled)
    }

    private fun updateAlertSwitch(enabled: Boolean) {
        binding.alertsSwitch.isChecked = enabled
        // The categories row is visible only while alerts are enabled.
        binding.alertCategoriesLayout.updateVisibility(enabled)
    }

    override fun onResume() {
        super.onResume()

        // The listener is created at most once, and only when a rotation was passed in.
        if (memberCardRotation != UNSPECIFIED_ORIENTATION && orientationListener == null) {
            orientationListener = object : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(orientation: Int) {
                    if (orientation == ORIENTATION_UNKNOWN) return

                    // Releases the forced orientation once the device is turned away from it
                    when (memberCardRotation) {
                        Surface.ROTATION_90 -> {
                            // A reading under 181 releases it: for example 100 resets the
                            // orientation, while 270 keeps it forced.
                            if (orientation > 359 || orientation < 181) resetOrientation()
                        }
                        Surface.ROTATION_270 -> {
                            // A reading above 179 or of 0 releases it: for example 200 resets the
                            // orientation, while 90 keeps it forced.
                            if (orientation > 179 || orientation < 1) resetOrientation()
                        }
                    }
                }
            }
        }

        // Enabled only while an orientation is still forced, since onPause disables it only then.
        orientationListener?.let { orientationListener ->
            if (memberCardRotation != UNSPECIFIED_ORIENTATION && orientationListener.canDetectOrientation()) {
                orientationListener.enable()
            }
        }
    }

    /**
     * Precondition: orientationListener must already exist, because the !! below throws otherwise;
     * the sensor callback meets this.
     */
    protected fun resetOrientation() {
        requireActivity().requestedOrientation = UNSPECIFIED_ORIENTATION
        memberCardRotation = UNSPECIFIED_ORIENTATION
        if (orientationListener!!.canDetectOrientation()) {
            orientationListener!!.disable()
        }
    }

    override fun onPause() {
        super.onPause()

        // Clearing memberCardRotation here means a later onResume will not enable the listener
        // again.
        if (memberCardRotation != UNSPECIFIED_ORIENTATION) {
            memberCardRotation = UNSPECIFIED_ORIENTATION
            requireActivity().requestedOrientation = UNSPECIFIED_ORIENTATION
            orientationListener?.let { orientationListener ->
                if (orientationListener.canDetectOrientation()) {
                    orientationListener.disable()
                }
            }
        }
    }

    protected fun saveAlertSetting() {
        // Reads the switch's current state instead of taking the value as a parameter, so the
        // switch listener and other callers save the same way.
        settingsViewModel.setEnabled(binding.alertsSwitch.isChecked)
    }

    protected fun clickAlertSwitch() {
        binding.alertsSwitch.performClick()
    }

    protected fun openCategories() {
        Router.getInstance().showScreen(Screen.SETTINGS_CATEGORIES, true)
    }

    protected fun openAbout() {
        Router.getInstance().showScreen(Screen.SETTINGS_ABOUT, true)
    }

    protected fun openProfile() {
        // Builds the profile address from the domain returned by the view model, formatted with
        // UiConstants.locale.
        val url = String.format(UiConstants.locale, "https://%s/perks/profile", settingsViewModel.getDomain())
        Router.getInstance().openUrl(OpenTarget.BROWSER, url, null, true)
    }

    companion object {
        private const val UNSPECIFIED_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
