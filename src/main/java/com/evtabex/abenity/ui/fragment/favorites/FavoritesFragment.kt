/*
 * Shows the user's favorite coupons in the shared offers list, using the category view model's
 * favorites results as its data. initViews starts the first load, and onAdapterReady puts a
 * FAVORITES header item into the adapter. When the base list reports no offers, a message dialog
 * appears and the retry button is shown. Retry hides the button, observes the source again, shows
 * progress and reloads.
 */
package com.evtabex.abenity.ui.fragment.favorites

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.LiveData
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.extensions.hide
import com.evtabex.abenity.extensions.show
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.ui.coupon.CouponListAdapter
import com.evtabex.abenity.ui.coupon.OffersListFragment
import com.evtabex.abenity.ui.coupon.item.ItemType
import com.evtabex.abenity.ui.coupon.item.ListItem
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FavoritesFragment : OffersListFragment() {

    private val categoryViewModel: CategoryViewModel by viewModel()

    private var retryButton: Button? = null

    /**
     * The base list reads results from here, so favorites arrive through the view model's
     * LiveData.
     */
    override val dataSource: LiveData<Result<List<CouponModel?>?>>
        get() = categoryViewModel.favorites

    override fun initViews() {
        categoryViewModel.loadFavorites()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no btnRetry this is null, and every later use of the button is
        // null-safe.
        retryButton = view.findViewById<Button>(R.id.btnRetry)
        retryButton?.setOnClickListener { v -> onRetryClick(v) }
    }

    private fun onRetryClick(view: View) {
        retry()
    }

    override fun onAdapterReady() {
        super.onAdapterReady()
        // The header is a bare ListItem with no value, added each time the adapter becomes ready.
        val header = ListItem<Any>(ItemType.FAVORITES)
        adapter.addItem(header)
    }

    override fun showNoOffersDialog() {
        Router.getInstance().showMessage(
            R.string.favorites_dialog_error_title,
            R.string.favorites_dialog_error_text,
            R.string.favorites_dialog_error_confirm_button_text)
        // The retry button is only shown after the no-offers dialog, and retry hides it again.
        retryButton?.show()
    }

    private fun retry() {
        retryButton?.hide()
        // Retry re-observes the favorites source and loads the favorites again.
        observeData()
        // Progress is shown before the request starts, so the indicator is visible while loading.
        showProgress()
        categoryViewModel.loadFavorites()
    }
}
