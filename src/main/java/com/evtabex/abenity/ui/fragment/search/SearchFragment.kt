/*
 * Shows coupon search results for a query passed in the fragment arguments, reusing the list,
 * adapter and no-results handling of OffersListFragment. initViews starts the search on
 * CategoryViewModel, and dataSource points the parent at that view model's searchCoupons LiveData,
 * so results flow back through the parent. Once the adapter is ready, the host's search is cleared
 * and a title row holding the query is added. A search with no results shows a dialog that can be
 * closed only with its OK button.
 */
package com.evtabex.abenity.ui.fragment.search

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.lifecycle.LiveData
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.coupon.OffersListFragment
import com.evtabex.abenity.ui.coupon.item.ItemLabel
import com.evtabex.abenity.ui.coupon.item.ItemType
import com.evtabex.abenity.ui.coupon.item.ListItem
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import timber.log.Timber
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Search results fragment.
 */
class SearchFragment : OffersListFragment() {

    private val categoryViewModel: CategoryViewModel by viewModel()

    private val searchQuery: String by lazy {
        // Falls back to an empty query when there are no arguments or the key is absent.
        arguments?.getString("BUNDLE_SEARCH_QUERY", "") ?: ""
    }

    /**
     * A getter, so the parent always reads the view model's current LiveData rather than a copy
     * held here.
     */
    override val dataSource: LiveData<Result<List<CouponModel?>?>>
        get() = categoryViewModel.searchCoupons

    override fun initViews() {
        Timber.d(searchQuery)
        // Starts the search; its results arrive through dataSource.
        categoryViewModel.searchCoupons(searchQuery)
    }

    private val noOffersOkListener = DialogInterface.OnClickListener { dialog, which ->
        onNoOffersOk(dialog, which)
    }

    private fun onNoOffersOk(dialog: DialogInterface?, which: Int) {
        hostActivity
    }

    override fun onAdapterReady() {
        super.onAdapterReady()
        // When the fragment has no host, both clearing the search and adding the title row are
        // skipped.
        val host = hostActivity ?: return
        host.clearSearch()

        val headerItem = ListItem<ItemLabel>(ItemType.SEARCH_TITLE).apply {
            value = ItemLabel(searchQuery, false)
        }
        adapter.addItem(headerItem)
    }

    override fun createNoOffersDialog(): AlertDialog? {
        // Returns null while detached, so no dialog is built then.
        val context = activity ?: return null

        return AlertDialog.Builder(context)
                .setTitle(R.string.no_result_found)
                .setCancelable(false)
                .setPositiveButton(R.string.ok_button, noOffersOkListener)
                .create()
    }
}
