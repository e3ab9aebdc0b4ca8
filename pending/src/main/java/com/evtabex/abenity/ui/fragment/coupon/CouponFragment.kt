package com.evtabex.abenity.ui.fragment.coupon

import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.coupon.OffersListFragment
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CouponFragment : OffersListFragment() {

    private val viewModel: CategoryViewModel by viewModel()
    private val couponViewModel: CategoryViewModel
        get() = viewModel

    private var pagingEnabled = false

    override val dataSource: LiveData<Result<List<CouponModel>>>
        get() = couponViewModel.offerItems

    override fun initViews() {
        // Throws if the fragment was created without arguments. A missing id key reads as 0 rather
        // than failing.
        val arguments = arguments!!
        val formId = arguments.getLong("BUNDLE_PROVIDER_ID")
        val offerId = arguments.getLong("BUNDLE_PROVIDER_OFFER_ID")

        // Results arrive through offerItems, which dataSource exposes to the base list.
        couponViewModel.loadOfferItemsByRange(formId, offerId)
    }

    override val hasActiveFilter: Boolean
        get() = pagingEnabled

}
