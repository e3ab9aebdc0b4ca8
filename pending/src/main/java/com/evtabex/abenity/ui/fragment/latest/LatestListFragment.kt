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

    private val viewModel: CategoryViewModel by viewModel()

    override val sortEnabled = true

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first.
        openScreen("New")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This resets the shared sort to NEW_DATE each time the fragment is created, replacing any
        // sort chosen earlier.
        sharedViewModel.setSortType(SortType.NEW_DATE)
    }

    override fun getOfferBundle(): Bundle {
        val bundle = super.getOfferBundle()
        bundle.putBoolean("BUNDLE_BY_DATE", true)
        return bundle
    }

    override fun getSortType(): SortType? {
        // The value comes from the shared view model, so a sort set elsewhere also applies here.
        return sharedViewModel.sortType
    }

    override fun hasActiveSorting(): Boolean {
        return filterActive
    }

    override fun getDataSource(): LiveData<Result<List<CouponModel>>> {
        return viewModel.newCoupons
    }

    override fun initViews() {
        viewModel.loadNewCoupons(50)
    }


}
