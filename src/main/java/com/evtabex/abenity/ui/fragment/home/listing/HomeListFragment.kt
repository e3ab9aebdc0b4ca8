/*
 * Shows a coupon list whose content is chosen by a screen type read from the fragment arguments.
 * `initViews` starts the load on `CategoryViewModel` and `dataSource` observes the matching
 * stream. Both branch on the same type, so for each type the stream that gets loaded is the one
 * that gets observed. With no type, the featured stream is cleared and observed. After each load,
 * a result of one group holding one item opens that item directly, and the stored deep link is
 * reset.
 */
package com.evtabex.abenity.ui.fragment.home.listing

import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.models.Filter
import com.evtabex.abenity.models.FilterType
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.coupon.OffersListFragment
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

open class HomeListFragment : OffersListFragment() {
    companion object {
        const val BUNDLE_SCREEN_TYPE = "BUNDLE_SCREEN_TYPE"
    }

    // Screen type is passed as the ordinal of ListingType
    protected val screenType: ListingType? by lazy {
        if (arguments?.containsKey(BUNDLE_SCREEN_TYPE) == true) {
            // The stored int is used as an index into `values()`, so 2 gives CATEGORY. An int at
            // or past the enum's size throws, so the enum's order must stay fixed.
            ListingType.values()[arguments?.getInt(BUNDLE_SCREEN_TYPE, 0) ?: 0]
        } else {
            null
        }
    }

    private val categoryViewModel: CategoryViewModel by viewModel()

    /**
     * Arguments without the key give an empty string. Only a fragment with no arguments at all
     * gets null.
     */
    private val offerCode: String? by lazy { if (arguments != null) requireArguments().getString("BUNDLE_OFFER", "") else null }

    override val isMenuEnabled = false

    override val offerFilter: Filter = Filter(FilterType.SHOW_ALL)

    override fun hasActiveFilter(): Boolean =
        arguments != null && requireArguments().containsKey("BUNDLE_SHOW_FILTER")
                && requireArguments().getBoolean("BUNDLE_SHOW_FILTER", false)

    override val dataSource: LiveData<out Result<List<CouponModel?>?>>
        get() = when (screenType) {
            null -> categoryViewModel.featuredCoupons
            ListingType.OFFER -> categoryViewModel.offerItems
            ListingType.VENDOR -> categoryViewModel.vendorItems
            ListingType.CATEGORY -> categoryViewModel.categoryItems
            // BRANDS shares the vendor stream, matching the `loadVendorItems` call that
            // `initViews` makes for it.
            ListingType.BRANDS -> categoryViewModel.vendorItems
            else -> categoryViewModel.offerItems
        }

    override fun initViews() {
        when (screenType) {
            null -> categoryViewModel.clearFeatured()
            // A non-null `screenType` means arguments exist, so `offerCode` is at least an empty
            // string and `!!` does not throw here.
            ListingType.OFFER -> categoryViewModel.loadOfferItems(offerCode!!)
            ListingType.VENDOR -> categoryViewModel.loadVendorItems(offerCode!!)
            ListingType.CATEGORY -> categoryViewModel.loadCategoryItems(offerCode!!)
            ListingType.BRANDS -> categoryViewModel.loadVendorItems(offerCode!!)
            else -> {}
        }
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        openSingleOffer()
        localStorage.deepLinkUri = null
    }

    // Opens the item directly when the list holds exactly one group with one item
    private fun openSingleOffer() {
        findFilterIndex(adapter.getItems())
        if (processedItems?.size == 1 && processedItems?.values?.elementAtOrNull(0)?.size == 1) {
            processedItems?.values?.elementAtOrNull(0)?.get(0)?.open()
        }
    }

}
