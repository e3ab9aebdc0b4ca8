/*
 * Watches the stored user location while the service is alive and fetches coupons near each new
 * value's postal-code coordinates. When the fetch returns, the coupons are walked in reverse
 * order. A notification is posted for each coupon whose first offer is in a selected category and
 * whose first location lies inside the radius. onCreate loads the radius and registers the
 * observer, and onDestroy removes the observer.
 */
package com.evtabex.abenity.service

import android.content.Context
import android.content.Intent
import android.app.PendingIntent
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.model.user.UserLocationModel
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.extensions.createNotificationChannel
import com.evtabex.abenity.extensions.getFloatResource
import com.evtabex.abenity.extensions.notificationManager
import com.evtabex.abenity.models.Coupon
import com.evtabex.abenity.models.Offer
import com.evtabex.abenity.models.OfferLocation
import com.evtabex.abenity.models.Vendor
import com.evtabex.abenity.network.NetworkManager
import com.evtabex.abenity.network.callbacks.ApiCallback
import com.evtabex.abenity.network.handlers.ApiErrorException
import com.evtabex.abenity.ui.activity.main.MainActivity_
import java.util.Locale
import kotlin.LazyThreadSafetyMode.NONE
import org.androidannotations.api.builder.ServiceIntentBuilder
import timber.log.Timber
import org.koin.android.ext.android.get

/**
 * Listens for location changes and notifies the user if there are new perks nearby.
 */
class NearbyNotificationService : BaseService() {
    companion object {
        /**
         * Returns an AndroidAnnotations intent builder for starting this service from a context.
         */
        fun createBuilder(context: Context): NearbyNotificationServiceBuilder {
            return NearbyNotificationServiceBuilder(context)
        }
    }

    val networkManager: NetworkManager by lazy(NONE) { get() }
    val settings: LocalStorage by lazy(NONE) { get() }

    /**
     * Alert radius in meters, read from a dimension resource in onCreate. It stays 0 until then,
     * and with 0 no coupon passes the strict distance check.
     */
    private var radius = 0f

    /**
     * Incremented before each notification, so ids start at 1 within a service instance. The
     * counter restarts at 0 when the service is recreated.
     */
    private var notificationId = 0

    private val channelId = "com.evtabex.abenity.service.NearbyNotificationService.NOTIFICATION_CHANNEL"

    /**
     * Kept as a field so the same instance can be removed in onDestroy, since observeForever has
     * no lifecycle owner that would remove it.
     */
    private val nearbyObserver = Observer<UserLocationModel> { model -> notifyNearbyLocation(model) }

    override fun onCreate() {
        super.onCreate()

        radius = applicationContext.getFloatResource(R.dimen.perk_alert_meeters_radius)
        settings.observeUserLocation().observeForever(nearbyObserver)
    }

    override fun onDestroy() {
        settings.observeUserLocation().removeObserver(nearbyObserver)
        super.onDestroy()
    }

    private fun notifyNearbyLocation(location: UserLocationModel?) {
        // Nothing is fetched unless the member is logged in and isEmpty (notifications enabled) is true.
        if (location == null || !settings.isLoggedIn || !settings.isEmpty) {
            return
        }

        // A location without postal-code coordinates is dropped here. This keeps the non-null
        // assertions in distanceToLocation from being reached with missing values.
        val latitude = location.getClearPostalCodeLatitude()?.toDouble() ?: return
        val longitude = location.getClearPostalCodeLongitude()?.toDouble() ?: return
        // Results arrive later through the callback, which checks the login again.
        networkManager.fetchCoupons(latitude, longitude, location.country, createCouponCallback(location))
    }

    private fun showCouponNotifications(coupons: java.util.ArrayList<Coupon>?, location: UserLocationModel) {
        coupons?.also {
            try {
                val categories = settings.selectedIds

                //reverse the coupons list
                coupons.reverse()

                for (coupon in coupons) {
                    //in case a coupon object is null, just skip it
                    coupon ?: continue

                    // Only a coupon's first offer, and that offer's first location, are examined.
                    // A coupon failing any check is skipped.
                    if (coupon!!.offers.isEmpty()) {
                        continue
                    }
                    val offer = coupon.offers[0]

                    if (offer.locations.isEmpty()) {
                        continue
                    }

                    if (!categories.contains(offer.parentCategoryId)) {
                        continue
                    }

                    val offerLocation = offer.locations[0]
                    val distance = distanceToLocation(offerLocation, location)

                    // Example: with a radius of 1000, a location 850 meters away passes, while one
                    // exactly 1000 meters away does not.
                    if (distance < radius) {
                        val title = String.format("%s: %s", coupon.vendor.name, offer.offerTitle)

                        // A title that isPerkAlertShown reports is not shown again; a shown title is
                        // then stored with markPerkAlertShown.
                        if (!settings.isPerkAlertShown(title)) {
                            val vendor = coupon.vendor
                            showNotification(title, distance, vendor, offer)
                            settings.markPerkAlertShown(title)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Any exception stops the whole loop and is only logged, so coupons after the
                // failing one are not processed.
                Timber.e(ex, "Error starting local notification")
            }
        }
    }

    private fun distanceToLocation(perk: OfferLocation, user: UserLocationModel?): Double {
        // These Location objects have an empty provider and serve only to call distanceTo, which
        // returns meters as a Float.
        val perkLocation = Location("")
        perkLocation.latitude = perk.latitude.toDouble()
        perkLocation.longitude = perk.longitude.toDouble()

        val userLocation = Location("")
        userLocation.latitude = user!!.getClearPostalCodeLatitude()!!.toDouble()
        userLocation.longitude = user.getClearPostalCodeLongitude()!!.toDouble()

        return perkLocation.distanceTo(userLocation).toDouble()
    }

    private fun showNotification(title: String, distance: Double, vendor: Vendor, offer: Offer) {
        val context = applicationContext

        val notificationManager = context.notificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(channelId)
        }

        // Meters to miles at 1609.344 meters per mile. For example, 804.672 meters becomes 0.5 and
        // is formatted as "0.5" in US format.
        val miles = distance / 1609.344
        val message = String.format("Perks Alert (%s miles Away)", String.format(Locale.US, "%.1f", miles))

        val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        val intent = Intent(context, MainActivity_::class.java)

        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity_ is reused and activities above
        // it are cleared, so the extras arrive through onNewIntent.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtras(Bundle(2))
        intent.putExtra("BUNDLE_PROVIDER_ID", vendor.providerId)
        intent.putExtra("BUNDLE_PROVIDER_OFFER_ID", offer.providerOfferId)
        // The pre-incremented id serves as the extra, the PendingIntent request code and the
        // notification id. Each alert therefore gets its own PendingIntent instead of sharing an
        // earlier one's extras.
        intent.putExtra("NOTIFICATION_ID", ++notificationId)

        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setContentTitle(message)
                .setContentText(title)
                .setContentTitle(message)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(icon)
                .setDefaults(5)
                .setContentIntent(pendingIntent)

        notificationManager.notify(notificationId, builder.build())
        // Recorded only after notify returns, so stored ids belong to notifications that were
        // actually posted.
        settings.addShownNotificationId(notificationId)
    }

    private fun createCouponCallback(location: UserLocationModel): ApiCallback<ArrayList<Coupon>> {
        return object : ApiCallback<ArrayList<Coupon>>() {
            override fun onResult(coupons: java.util.ArrayList<Coupon>?) {
                if (!settings.isLoggedIn) {
                    return
                }

                showCouponNotifications(coupons, location)
            }

            /**
             * Start, error and finish events are ignored, so a failed fetch shows nothing.
             */
            override fun onStart() {}
            override fun onError(throwable: ApiErrorException) {}
            override fun onFinish() {}
        }
    }

    class NearbyNotificationServiceBuilder(context: Context) : ServiceIntentBuilder<NearbyNotificationServiceBuilder>(context, NearbyNotificationService::class.java)
}
