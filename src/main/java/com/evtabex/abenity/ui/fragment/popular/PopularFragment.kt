/*
 * Shows popular offers in the shared offers list. initViews asks the category view model to load
 * popular items, the base list observes them through dataSource, and each resume logs the
 * "Popular" screen.
 */
package com.evtabex.abenity.ui.fragment.popular

import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.coupon.OffersListFragment
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PopularFragment : OffersListFragment() {

    private val categoryViewModel: CategoryViewModel by viewModel()
    private val popularViewModel: CategoryViewModel
        get() = categoryViewModel

    /**
     * The view model's nullable list type is passed through as is, with no cast.
     */
    override val dataSource: LiveData<Result<List<CouponModel?>?>>
        get() = popularViewModel.popularItems

    override fun initViews() {
        popularViewModel.loadPopularItems()
    }

    override fun onResume() {
        super.onResume()
        logScreen("Popular")
    }

}
