/*
 * Shows coupons from one fixed category through the shared offers list: initViews starts the load
 * in CategoryViewModel, whose categoryItems LiveData is exposed as dataSource, and the menu is
 * turned off.
 */
package com.evtabex.abenity.ui.fragment.location.coupons

import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.coupon.OffersListFragment
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CouponListFragment : OffersListFragment() {

    private val couponsViewModel by viewModel<CategoryViewModel>()

    override val dataSource: LiveData<Result<List<CouponModel>?>>
        get() = couponsViewModel.categoryItems

    override fun initViews() {
        // The category id is hard-coded, so this screen always loads the same category.
        val categoryId: Long = 325
        couponsViewModel.loadCategoryItemsById(categoryId)
    }

    override val isMenuEnabled: Boolean
        get() = false

}
