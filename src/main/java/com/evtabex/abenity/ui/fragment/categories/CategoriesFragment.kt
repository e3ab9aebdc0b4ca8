package com.evtabex.abenity.ui.fragment.categories

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.models.Filter
import com.evtabex.abenity.models.FilterType
import com.evtabex.abenity.ui.coupon.OffersListFragment
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CategoriesFragment : OffersListFragment() {

    private val categoryViewModel: CategoryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel()
    }

    private val categoryId: Long by lazy {
        // Missing arguments or a missing key give 0, and that 0 is passed on as the category id to
        // load.
        arguments?.getLong("BUNDLE_CATEGORY_ID", 0) ?: 0
    }

    override val dataSource: LiveData<Result<List<CouponModel>?>>
            get() = categoryViewModel.categoryItems

    override fun initViews() {
        // The list observes dataSource, which is categoryViewModel.categoryItems, so starting the load
        // here fills that list.
        categoryViewModel.loadCategoryItemsById(categoryId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filterType = localStorage.filter.filterType
        // A category filter left in the shared local storage would narrow this list, so it is reset
        // to show-all. Every other filter type is kept.
        if (filterType == FilterType.PARENT_CATEGORY ||
            filterType == FilterType.CHILD_CATEGORY
        ) {
            localStorage.filter = Filter(FilterType.SHOW_ALL)
        }
    }

    override fun onResume() {
        super.onResume()
        logScreen("Categories")
    }

}
