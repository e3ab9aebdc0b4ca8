/*
 * Lists the newest coupons, asking `CategoryViewModel` for 50 and showing their end dates.
 * `onCreate` writes NEW_DATE into shared local storage and `offerSort` reads it back on every
 * access. The sort therefore holds until other code changes the stored value.
 */
package com.evtabex.abenity.ui.fragment.latest

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.models.SortType
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.coupon.OffersListFragment
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LatestListFragment : OffersListFragment() {
    private var filterActive = false

    private val categoryViewModel: CategoryViewModel by viewModel()

    override val isEndDateShown = true

    override fun onResume() {
        super.onResume()
        logScreen("New")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localStorage.sortType = SortType.NEW_DATE
    }

    override val offerBundle: Bundle
        get() {
        val bundle = super.offerBundle
        // Adds a by-date flag to the bundle built by the parent class, keeping the parent's other
        // entries.
        bundle.putBoolean("BUNDLE_BY_DATE", true)
        return bundle
    }

    override val offerSort: SortType
        get() {
        // The value comes from the shared local storage, so a sort set elsewhere also applies here.
        return localStorage.sortType
    }

    override fun hasActiveFilter(): Boolean {
        return filterActive
    }

    override val dataSource: LiveData<Result<List<CouponModel?>?>>
        get() = categoryViewModel.newCoupons

    override fun initViews() {
        // Only the new-coupons stream is loaded, and it is the one `dataSource` returns.
        categoryViewModel.loadNewCoupons(50)
    }


}
