/*
 * Shows coupons near the user in the shared offers list. initViews loads by the stored postal-code
 * coordinates when both are present, and otherwise calls the view model's default nearby load. A
 * NEARBY_TITLE header holding the offer count is prepended when the adapter becomes ready, and
 * again after data loads. When there are no offers, a dialog lets the user either confirm or jump
 * to the location settings screen.
 */
package com.evtabex.abenity.ui.fragment.nearby

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.lifecycle.LiveData
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.coupon.OffersListFragment
import com.evtabex.abenity.ui.coupon.item.ItemLabel
import com.evtabex.abenity.ui.coupon.item.ItemType
import com.evtabex.abenity.ui.coupon.item.ListItem
import com.evtabex.abenity.ui.fragment.navigation.NavigationMenuItem
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NearbyFragment : OffersListFragment(){

    private val nearbyViewModel by viewModel<CategoryViewModel>()

    override val dataSource: LiveData<Result<List<CouponModel?>?>>
        get() = nearbyViewModel.nearbyItems

    override fun initViews() {
        val location = localStorage.userLocation
        // Both coordinates must be non-null before the asserted conversions below; a missing
        // country is sent as an empty string.
        if (location != null && location.getClearPostalCodeLatitude() != null && location.getClearPostalCodeLongitude() != null) {
            nearbyViewModel.loadNearbyItemsAt(
                    location.getClearPostalCodeLatitude()!!.toDouble(),
                    location.getClearPostalCodeLongitude()!!.toDouble(),
                    location.country ?: ""
            )
        } else {
            nearbyViewModel.loadNearbyItems()
        }
    }

    override fun onAdapterReady() {
        super.onAdapterReady()

        // Add the nearby header only when no search title is already shown
        val couponsCount: Int = adapter.getCouponOffers().size
        if (couponsCount > 0) {
            val title = adapter.getItems().firstOrNull { it.type == ItemType.SEARCH_TITLE }
            if (title == null) {
                addNearbyTitle()
            }
        }
    }

    override fun onDataLoaded() {
        super.onDataLoaded()

        // Unlike onAdapterReady, this adds the header without checking the offer count or an
        // existing title.
        addNearbyTitle()
    }

    private fun addNearbyTitle() {
        val nearbyTitle = ListItem<ItemLabel>(ItemType.NEARBY_TITLE).apply {
            // The label text is the current offer count, so 12 offers give "12".
            value = ItemLabel(adapter.getCouponOffers().size.toString(), true)
        }
        adapter.prependItem(nearbyTitle)
    }

    override fun onResume() {
        super.onResume()

        logScreen("Nearby")
    }

    /**
     * The dialog cannot be cancelled, so one of its two buttons must be chosen. The settings
     * button replaces the current screen with LOCATION, notifies the host activity, and highlights
     * the account-location menu item.
     */
    override fun createNoOffersDialog() = requireContext().let { ctx ->
        return@let AlertDialog.Builder(ctx)
            .setTitle(R.string.no_offers_found_location_title)
            .setMessage(R.string.no_offers_found_location_message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok_button) { _: DialogInterface, _: Int ->
                hostActivity?.onNoOffersConfirmed()
            }
            .setNegativeButton(R.string.location_settings_button) { dialog: DialogInterface, _: Int ->
                Router.getInstance().replaceScreen(Screen.LOCATION, false, false)
                hostActivity?.onLocationSettingsSelected()
                hostActivity?.navigationFragment?.selectMenuItem(NavigationMenuItem.MY_ACCOUNT_LOCATION, true)
            }
            .create()
    }
}
