/*
 * Covers the location settings: the prominent disclosure and permission request, a GPS fix turned
 * into a city name, listening to GPS only while the location screen is open, sending the member to
 * the system location settings when GPS is off, and picking a city by search. The location manager
 * and the permissions are driven through Robolectric shadows, and each test sets them up before it
 * signs in and starts the main screen. The last test builds the city-list ViewModel directly to
 * show that it loads on a background dispatcher.
 */
package com.evtabex.abenity.ui.fragment.location

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.models.ManualLocation
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.location.manual.ManualLocationFragment
import com.evtabex.abenity.viewmodel.home.ManualLocationViewModel
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class LocationSettingsTest : AppTest(movesMember = true) {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use reads the shadow of the application's current location manager.
     */
    private val locationManager get() = shadowOf(app.getSystemService(LocationManager::class.java))
    /**
     * Coarse before fine, the order the permission-request assertion expects.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    private fun openLocationSettings(main: MainActivity_): View {
        openDrawerItem(main, "My Account", "Location")
        waitUntil("the location screen") { Router.getInstance().currentFragment is LocationFragment }
        return Router.getInstance().currentFragment!!.requireView()
    }

    @Test
    fun currentLocationAfterTheDisclosureSendsTheDevicePositionAndShowsItsCity() {
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        signIn()
        val main = startMain()

        // The prominent disclosure comes first; its OK asks for the location permission.
        val disclosure = main.supportFragmentManager.findFragmentByTag("DISCLOSURE_DIALOG_TAG") as DialogFragment
        (disclosure.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(permissions.toList(), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        // The shadow records the request without answering it, so the test grants both permissions
        // and delivers the result itself.
        shadowOf(app).grantPermissions(*permissions)
        main.onRequestPermissionsResult(1, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))

        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.0178
            longitude = -105.2797
            // Stamped with the current time, so the fix counts as recent.
            time = System.currentTimeMillis()
        })
        val screen = openLocationSettings(main)
        screen.findViewById<View>(R.id.llCurrentLocation).performClick()
        val title = screen.findViewById<TextView>(R.id.tvLocationTitle)
        // The city name comes from the simulated fix's coordinates.
        waitUntil("the city") { title.text.contains("Boulder") }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ivCurrentLocation).visibility)
    }

    @Test
    fun withNoRecentFixTheScreenListensToGpsOnlyWhileItIsShown() {
        val gps = allowDeviceLocation()
        signIn()
        val main = startMain()
        openLocationSettings(main).findViewById<View>(R.id.llCurrentLocation).performClick()
        idle()
        // With no recent fix, tapping current location registers exactly one GPS listener.
        assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size)

        main.onBackPressed()
        waitUntil("the screen closed") { Router.getInstance().currentFragment !is LocationFragment }
        // Leaving the screen removes that listener again.
        assertEquals(0, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size)
    }

    @Test
    fun theDisclosureIsShownAgainWhenTheMainScreenIsRecreated() {
        signIn()
        val controller = Robolectric.buildActivity(MainActivity_::class.java).setup()
        // Gives the first disclosure time to appear before the activity is recreated.
        idle(1_500)
        controller.recreate()
        idle()
        // After recreation the disclosure dialog is found again under the same tag.
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("DISCLOSURE_DIALOG_TAG") is LocationDisclosureDialog)
    }

    @Test
    fun withGpsOffCurrentLocationOpensTheLocationSettings() {
        shadowOf(app).grantPermissions(*permissions)
        // Permissions are granted but GPS is off, so the tap asks the system to turn location on.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        signIn()
        val main = startMain()
        openLocationSettings(main).findViewById<View>(R.id.llCurrentLocation).performClick()
        idle()

        val request = shadowOf(main).lastIntentSenderRequest
        // Sending the recorded request starts the system's location source settings.
        request.send()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted()!!.action)
        // Back without turning it on
        main.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(main.getString(R.string.please_enable_GPS), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCityPickedBySearchIsSentStoredAndCheckedNextTime() {
        signIn()
        val main = startMain()
        fun openManualLocation(from: View): RecyclerView {
            from.findViewById<View>(R.id.llSelectLocation).performClick()
            waitUntil("the city list") { Router.getInstance().currentFragment is ManualLocationFragment }
            val list = Router.getInstance().currentFragment!!.requireView().findViewById<RecyclerView>(R.id.rwItems)
            waitUntil("the cities") { list.childCount > 0 }
            return list
        }
        fun row(list: RecyclerView, city: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvItemTitle).text == city }

        fun search(list: RecyclerView): View {
            main.findViewById<SearchView>(R.id.action_search).setQuery("portl", false)
            // "portl" must narrow the list to exactly one row, Portland.
            waitUntil("the search result") { list.childCount == 1 && row(list, "Portland, OR") != null }
            return row(list, "Portland, OR")!!
        }
        // Settings, then the city list, then the search, then a tap on the single result.
        search(openManualLocation(openLocationSettings(main))).performClick()

        waitUntil("back on the location screen") { Router.getInstance().currentFragment is LocationFragment }
        val screen = Router.getInstance().currentFragment!!.requireView()
        // The location title changes only after the server has the new city.
        waitUntil("the city on the server") { screen.findViewById<TextView>(R.id.tvLocationTitle).text.contains("Portland, OR") }
        assertEquals("Portland, OR", screen.findViewById<TextView>(R.id.tvSelectedCity).text)

        val again = search(openManualLocation(screen))
        // On the next visit, the city already chosen carries a check mark.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ivCheckIcon).visibility)
    }

    @Test
    fun theCityListLoadsOnABackgroundReader() {
        signIn()
        // Built directly with Dispatchers.IO, so the list is read off the main thread and the wait
        // below polls until the result is posted.
        val viewModel = ManualLocationViewModel(koin.get(), Dispatchers.IO)
        var loaded: Result<Pair<List<ManualLocation>, List<ManualLocation>>>? = null
        // observeForever needs no lifecycle owner, which a ViewModel built outside a screen lacks.
        viewModel.locations.observeForever { loaded = it }
        viewModel.loadManualLocations()
        waitUntil("the cities") { loaded != null }
        assertTrue(loaded!!.isSuccess)
    }
}
