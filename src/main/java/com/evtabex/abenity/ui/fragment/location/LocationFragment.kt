/*
 * Screen where the user picks between the device's current location and a manually chosen one,
 * with all location state held in the activity-scoped UserViewModel. Clicks go to the view model
 * or to the Play services settings check, and that check's resolution dialog returns through
 * settingsLauncher into useCurrentLocation again. Four LiveData observers drive the UI: the
 * enabled flag triggers a GPS lookup and updates the check marks, and the others fill the title,
 * city text and a success toast. onResume asks the view model for the location, and onDestroyView
 * stops GPS updates sent to gpsListener.
 */
package com.evtabex.abenity.ui.fragment.location

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.abenity.RichardHarrisLaw.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.evtabex.abenity.binding.LocationSelectBinding
import com.evtabex.abenity.data.location.LocationUpdater
import com.evtabex.abenity.domain.model.user.UserLocationModel
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.util.UiConstants
import com.evtabex.abenity.extensions.updateVisibility
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.viewmodel.home.UserViewModel
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

open class LocationFragment() : BaseFragment<MainActivity_>(R.layout.fragment_location) {
    /**
     * Both the store owner and the state registry owner are the host activity, so other screens of
     * that activity that resolve UserViewModel the same way share this instance and its location
     * state.
     */
    private val userViewModel by viewModel<UserViewModel>(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
    )

    /**
     * Assigned in onViewCreated and never cleared, so the show and update helpers check view !=
     * null to avoid writing to a view that is gone.
     */
    private lateinit var binding: LocationSelectBinding

    /**
     * One listener for every request, so a new request replaces the last; removed with the view.
     */
    private val gpsListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {}
        override fun onProviderDisabled(provider: String) {}
        override fun onProviderEnabled(provider: String) {}
    }

    /**
     * Registered in a property initializer, which runs during construction, because AndroidX
     * requires registration before the fragment is created; results go to
     * onSettingsActivityResult.
     */
    private var settingsLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult())
        { onSettingsActivityResult(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is set first because the three calls below all read it.
        binding = LocationSelectBinding.bind(view)
        bindListeners()
        setupImageSize()
        observeViewModel()
    }

    private fun bindListeners() {
        binding.currentLocationContainer.setOnClickListener { onCurrentLocationClicked(it) }
        binding.selectLocationContainer.setOnClickListener { onSelectLocationClicked(it) }
    }

    private fun onCurrentLocationClicked(view: View): Unit = useCurrentLocation()

    private fun onSelectLocationClicked(view: View): Unit = useManualLocation()

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed,
        // and a recreated view registers fresh ones without duplicates.
        userViewModel.locationEnabled.observe(viewLifecycleOwner, ::onLocationEnabledChanged)
        userViewModel.locationName.observe(viewLifecycleOwner, ::onCityChanged)
        userViewModel.userLocation.observe(viewLifecycleOwner, ::onUserLocationChanged)
        userViewModel.userLocationResult.observe(viewLifecycleOwner, ::onLocationUpdated)
    }

    /**
     * For example, a GPS fix taken 90 000 ms ago passes the age check and is sent to the view
     * model, but one taken 150 000 ms ago leads to an update request. A missing permission makes
     * the location calls throw SecurityException, and that exception is caught here.
     */
    private fun onLocationEnabledChanged(enabled: Boolean) {
        try {
            if (enabled) {
                // Get lat/long with location manager
                val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                val location = locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                // Only use it if it is less than two minutes old
                if (location != null && location.time > Calendar.getInstance().timeInMillis - 120000) {
                    userViewModel.updateLocation(
                            location.latitude.toFloat(),
                            location.longitude.toFloat()
                    )
                } else {
                    // With no recent fix, GPS updates are requested with a 0 ms minimum interval
                    // and 0 m minimum distance, so every fix is delivered to gpsListener.
                    locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, gpsListener)
                }
            }
        } catch (ex: SecurityException) {
        }
        // Runs whether or not the flag is set, and also after a SecurityException, so the
        // buttons always follow the latest flag.
        updateLocationButtons(enabled)
    }

    private fun onCityChanged(name: String?) {
        showCityName(name)
    }

    private fun onUserLocationChanged(location: UserLocationModel?) {
        showCurrentLocation(location)
    }

    private fun onLocationUpdated(result: Result<UserLocationModel>) {
        // Only a successful result gives feedback; failures are ignored on this screen.
        if (result.isSuccess) {
            Toast.makeText(requireContext(), "Location Updated", Toast.LENGTH_SHORT).show()
        }
    }

    private fun useCurrentLocation() {
        // If the GPS provider is on, the flag is set directly. Otherwise the settings check may
        // open a system dialog, whose result comes back through onSettingsActivityResult.
        if (isGpsEnabled()) {
            userViewModel.setLocationEnabled(true)
        } else {
            // Check to see if gps settings are enabled first.
            checkLocationSettings()
        }
    }

    /**
     * The flag is turned off before navigating, so the select check mark shows when the user
     * returns.
     */
    protected fun useManualLocation() {
        userViewModel.setLocationEnabled(false)
        Router.getInstance().showScreen(Screen.MANUAL_LOCATION, true)
    }

    private fun setupImageSize() {
        // Requires an attached host activity, because the non-null assertion throws otherwise.
        val activity = hostActivity!!
        val windowWidth = activity.resources.displayMetrics.widthPixels
        binding.headerIcon.layoutParams.width = windowWidth
        // The height is 19.2% of the screen width: for example, 1080 px wide gives (1080 × 0.192 =
        // 207.36) → 207 px.
        binding.headerIcon.layoutParams.height = (windowWidth.toFloat() * 0.192f).toInt()
        binding.headerIcon.requestLayout()
    }

    private fun updateLocationButtons(enabled: Boolean) {
        if (view != null) {
            // The current-location check shows only when location is enabled and the GPS provider
            // is enabled; the select check shows whenever location is off.
            binding.currentLocationIcon.updateVisibility(enabled && isGpsEnabled(), false)
            binding.selectLocationIcon.updateVisibility(!enabled, false)
        }
    }

    private fun showCurrentLocation(location: UserLocationModel?) {
        // The title reads "Current location settings:" followed by the location name on a new
        // line, or "None" when the model or its name is null.
        if (view != null) {
            binding.locationTitle.text = String.format(
                UiConstants.locale,
                "Current location settings:\n%s",
                location?.name ?: "None"
            )
        }
    }

    private fun showCityName(cityName: String?) {
        if (view != null) {
            // A null or empty name falls back to the select-city prompt string.
            binding.selectedCityText.text =
                    if (cityName == null || TextUtils.isEmpty(cityName)) getString(R.string.location_select_city) else cityName
        }
    }

    private fun checkLocationSettings() {
        // The request comes from LocationUpdater; when it returns null, the settings check is
        // skipped and detection goes through the view model instead.
        val locationRequest = createLocationRequest()
        if (locationRequest != null) {
            val settingsBuilder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
            settingsBuilder.setAlwaysShow(true)

            val client: SettingsClient? = context?.let { LocationServices.getSettingsClient(it) }
            // Checks whether the device's location settings satisfy the request;
            // if not, the user is asked to change them.
            val task = client?.checkLocationSettings(settingsBuilder.build())
            // If the task succeeds, the settings already satisfy the request and nothing more
            // happens here. Only RESOLUTION_REQUIRED with a ResolvableApiException launches the
            // system dialog, and other status codes are dropped.
            task?.addOnCompleteListener { completedTask ->
                try {
                    completedTask.getResult(ApiException::class.java)
                } catch (ex: ApiException) {
                    when (ex.statusCode) {
                        CommonStatusCodes.RESOLUTION_REQUIRED -> {
                            try {
                                val request =
                                        (ex as? ResolvableApiException)?.resolution?.let {
                                            IntentSenderRequest.Builder(it).build()
                                        }
                                settingsLauncher.launch(request)
                            } catch (ex: IntentSender.SendIntentException) {

                            }
                        }
                    }
                }
            }
        } else {
            userViewModel.detectLocation()
        }
    }

    private fun createLocationRequest(): LocationRequest? {
        // A local lazy delegate that is read on the next line, so LocationUpdater is fetched from
        // Koin on every call.
        val locationUpdater: LocationUpdater by lazy(LazyThreadSafetyMode.NONE) { get<LocationUpdater>() }
        return locationUpdater.getLocationRequest()
    }

    private fun onSettingsActivityResult(result: ActivityResult) {
        // The stored location is cleared before useCurrentLocation runs again, so the next fix
        // replaces it. Declining the dialog only shows a prompt to enable GPS.
        if (result.resultCode == Activity.RESULT_OK) {
            // After the user accepts the settings change, useCurrentLocation() checks the GPS
            // provider again and enables location if it is on.
            userViewModel.clearLocation()
            useCurrentLocation()
        } else {
            Toast.makeText(requireContext(), getString(R.string.please_enable_GPS), Toast.LENGTH_SHORT).show()
        }
    }

    private fun isGpsEnabled(): Boolean {
        // Returns false when the fragment has no context or the service lookup fails, so callers
        // treat "unknown" as "off".
        return (context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
                ?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
    }

    override fun onDestroyView() {
        (context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates(gpsListener)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the observers get refreshed location data
        // each time the screen becomes visible.
        userViewModel.getLocation()
        logScreen("Location Settings View")
    }
}
