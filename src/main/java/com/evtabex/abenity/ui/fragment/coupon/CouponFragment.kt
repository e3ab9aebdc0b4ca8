/*
 * Shows one provider's offers in the shared offers list. initViews reads the provider and offer
 * ids from the fragment arguments and asks the category view model to load them. The base list
 * observes the result through dataSource.
 */
package com.evtabex.abenity.ui.fragment.coupon

import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.coupon.OffersListFragment
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CouponFragment : OffersListFragment() {

    private val categoryViewModel: CategoryViewModel by viewModel()
    private val couponViewModel: CategoryViewModel
        get() = categoryViewModel

    private var filterActive = false

    // offerItems holds the same lists typed as nullable; the base list reads them as coupons.
    @Suppress("UNCHECKED_CAST")
    override val dataSource: LiveData<Result<List<CouponModel>>>
        get() = couponViewModel.offerItems as LiveData<Result<List<CouponModel>>>

    override fun initViews() {
        // The fragment must be created with an arguments bundle, or this line throws. A missing id
        // key reads as 0.
        val arguments = arguments!!
        val providerId = arguments.getLong("BUNDLE_PROVIDER_ID")
        val offerId = arguments.getLong("BUNDLE_PROVIDER_OFFER_ID")

        couponViewModel.loadProviderOffer(providerId, offerId)
    }

    override fun hasActiveFilter(): Boolean =
        filterActive

}
