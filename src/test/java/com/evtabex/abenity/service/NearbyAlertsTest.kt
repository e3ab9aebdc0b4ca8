/*
 * Drives the nearby-offer alert from the stored position to the tapped notification under
 * Robolectric. A signed-in member with one chosen category starts the main screen, which starts
 * NearbyNotificationService. The test then replaces Koin's NetworkManager with a wrapper that adds
 * an offerless coupon to every coupon answer, builds the service itself from the recorded intent,
 * and moves the simulated GPS position. It checks that the far position asks the server but posts
 * nothing, that the near one posts exactly one alert, that a repeat position posts no second
 * alert, and that the alert's tap opens the coupon list.
 */
package com.evtabex.abenity.service

import android.app.NotificationManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.models.Coupon
import com.evtabex.abenity.network.NetworkManager
import com.evtabex.abenity.network.callbacks.ApiCallback
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.testing.AppTest
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.coupon.CouponFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class NearbyAlertsTest : AppTest(movesMember = true) {

    @Test
    fun anOfferNearThePositionInAChosenCategoryAlertsOnceAndTheTapOpensThePerksAlertList() {
        val app = RuntimeEnvironment.getApplication()
        val locationManager = allowDeviceLocation()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        signIn()
        // Set before startMain, so the main screen and the service it starts read this one
        // category.
        koin.get<LocalStorage>().selectedIds = setOf(17L) // Health & Wellness: the Boulder spa; Dining is not chosen
        startMain()
        // Each answer also holds a vendor with no offers, which the alerts pass over.
        val network = koin.get<NetworkManager>()
        // The captured network is the manager the app built. The override hands each call to it
        // and, through result?.apply, adds a Coupon with an empty offers list to a non-null
        // answer. A null answer passes on as null.
        loadKoinModules(module(override = true) {
            single<NetworkManager> {
                object : NetworkManager() {
                    override fun fetchCoupons(latitude: Double, longitude: Double, country: String?, callback: ApiCallback<ArrayList<Coupon>>) =
                        network.fetchCoupons(latitude, longitude, country, object : ApiCallback<ArrayList<Coupon>>() {
                            override fun onSuccess(result: ArrayList<Coupon>?) = callback.onSuccess(result?.apply { add(Coupon().apply { setOffers(arrayListOf()) }) })
                        })
                }
            }
        })
        // The main screen started the service through the application, and Robolectric recorded it
        // there. The same intent is reused, so the service built below receives whatever extras
        // the app put on it.
        val service = shadowOf(app).nextStartedService
        assertEquals(NearbyNotificationService::class.java.name, service.component!!.className)

        // At the stored Denver position the spa is in the server's answer, but 23 miles away.
        assertNearbyAsked(serverLog {
            // startCommand(0, 1) passes no flags and start id 1. The idle that follows gives the
            // nearby request 1.5 s to answer on the main looper.
            Robolectric.buildService(NearbyNotificationService::class.java, service).create().startCommand(0, 1)
            idle(1_500)
        })
        assertEquals(0, notifications.size())

        // Boulder: the spa is 260 m from the postal point, the pizza place (Dining) 20 m.
        moveTo(40.0176, -105.2797)
        // moveTo puts the clock six minutes forward before the new position. waitUntil pumps the
        // looper for up to its default 10 s until the service has posted.
        waitUntil("the alert") { notifications.size() == 1 }
        val alert = notifications.allNotifications[0]
        assertEquals("Flatirons Day Spa: 25% off a spa day", NotificationCompat.getContentText(alert))
        // The distance in the title is the spa's 260 m in miles, to one decimal: 260 / 1609.344 ≈
        // 0.16, which shows as 0.2.
        assertEquals("Perks Alert (0.2 miles Away)", NotificationCompat.getContentTitle(alert))

        // The same offer again within 30 days.
        assertNearbyAsked(serverLog { moveTo(40.0177, -105.2797); idle(1_500) })
        assertEquals(1, notifications.size())
        // The plain manager goes back into Koin before the tap, so the screen the alert opens
        // loads unaltered answers.
        loadKoinModules(module(override = true) { single { network } })

        // Sending the PendingIntent starts MainActivity_. Robolectric records the start on the
        // application, where nextStarted looks for it.
        alert.contentIntent.send()
        val tapped = nextStarted()!!
        Robolectric.buildActivity(MainActivity_::class.java, tapped).setup()
        waitUntil("the Perks Alert list") {
            (Router.getInstance().currentFragment as? CouponFragment)?.view?.texts()?.contains("25% off a spa day") == true
        }
    }

    /**
     * The whole log is the failure message, so a failing assertion shows every request that was
     * made.
     */
    private fun assertNearbyAsked(log: String) = assertTrue(log, log.contains("/offers/nearby.json"))

    /** Sets a device position past the interval the app asks the LocationManager for. */
    private fun moveTo(latitude: Double, longitude: Double) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                this.longitude = longitude
                // The Location carries both the wall clock and the elapsed-realtime clock as they
                // stand after the advance.
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
    }
}
