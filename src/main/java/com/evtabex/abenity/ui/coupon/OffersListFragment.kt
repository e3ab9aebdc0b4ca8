/*
 * Abstract list screen that shows coupons with their offers beneath them. Once data loads, the
 * adapter's coupon-to-offers map is copied into processedItems and refreshList rebuilds the rows:
 * coupons are ordered by position, then filtered and sorted using values held in localStorage, and
 * each coupon row is followed by its offer rows. A single filter row is added when a load brings
 * more than one item, and tapping it opens the filter screen with the map. An empty result raises
 * a no-offers dialog, while a filter that hides every coupon shows a panel whose button resets it.
 * Subclasses can override the sort, filter, dialog and column flags.
 */
package com.evtabex.abenity.ui.coupon

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.models.Filter
import com.evtabex.abenity.models.FilterType
import com.evtabex.abenity.models.SortType
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.domain.model.coupon.CouponModel
import com.evtabex.abenity.ui.activity.main.MainActivity
import com.evtabex.abenity.ui.coupon.item.CouponItem
import com.evtabex.abenity.ui.coupon.item.ItemType
import com.evtabex.abenity.ui.coupon.item.ListItem
import com.evtabex.abenity.ui.coupon.item.OfferItem
import com.evtabex.abenity.ui.fragment.BaseListFragment
import com.evtabex.abenity.util.CouponFilterSorter
import com.evtabex.abenity.extensions.hide
import com.evtabex.abenity.extensions.show

abstract class OffersListFragment : BaseListFragment<MainActivity, CouponModel, CouponListAdapter>(R.layout.fragment_offers_list_view) {

    /**
     * Stays null until onDataLoaded; refreshList dereferences it with !!, so it may only run after
     * the first load.
     */
    protected var processedItems: HashMap<CouponItem, ArrayList<OfferItem>>? = null

    private var noOffersView: LinearLayout? = null

    override fun createAdapter(): CouponListAdapter {
        // The column flags are read once here, so a subclass's overrides apply for the adapter's
        // whole life.
        return CouponListAdapter(isEndDateShown, isDistanceShown, repository.getDomain())
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)

        noOffersView = view.findViewById(R.id.llNoOffersByFilter)
        // The button resets the stored filter to SHOW_ALL and rebuilds the list.
        view.findViewById<View>(R.id.btnShowAll)!!.setOnClickListener { onShowAllClick(this, it) }
    }

    private fun onShowAllClick(fragment: OffersListFragment, view: View) {
        fragment.showAllOffers()
    }

    override fun onAdapterReady() {
        super.onAdapterReady()

        adapter.setRecyclerView(recyclerView)
        adapter.setListener(object : CouponClickListener {
            // Offer taps are ignored in this base class.
            override fun onOfferClick(model: OfferItem, holder: RecyclerView.ViewHolder) {}
            override fun onFilterClick(holder: RecyclerView.ViewHolder) {
                Router.getInstance()
                    .showScreen(Screen.FILTER, offerBundle, true)
            }
        })
    }

    protected open val offerBundle: Bundle
        get() {
            val bundle = Bundle()
            // The map is passed as it stands, and it may be null before any data loads.
            bundle.putSerializable("BUNDLE_OFFERS_LIST", processedItems)
            return bundle
        }

    override fun onItemsLoaded(newItems: ArrayList<CouponModel>) {
        super.onItemsLoaded(newItems)

        var filterExist = false
        // Scanning first means repeated loads add at most one filter row. For example, a batch of
        // 1 item adds none, while a batch of 2 appends one.
        for (offerItem in adapter.getItems()) {

            if (offerItem.type === ItemType.FILTER) {
                filterExist = true
                break
            }
        }

        if (!filterExist) {
            if (newItems.size > 1) {
                adapter.addItem(ListItem<Boolean>(ItemType.FILTER))
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // Skipped before the first load, because refreshList needs the map.
        if (processedItems != null && isVisible) {
            refreshList()
        }
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        // The map is stored before refreshList uses it; a null or empty map also raises the
        // dialog.
        processedItems = adapter.couponOffers
        refreshList()
        if (processedItems == null || processedItems!!.isEmpty()) {
            showNoOffersDialog()
        }
    }

    protected open fun showNoOffersDialog() {
        if (isAdded) {
            val dialog = createNoOffersDialog()
            // A subclass's createNoOffersDialog may return null, in which case no dialog is shown.
            if (activity != null && dialog != null) {
                Router.getInstance().showAlertDialog(dialog)
            }
        }
    }

    protected open fun createNoOffersDialog(): AlertDialog? {
        return AlertDialog.Builder(
            activity
        )
            .setTitle(R.string.no_offers_found)
            .setCancelable(false)
            .setPositiveButton(R.string.ok_button) { dialog, which ->
                onNoOffersOk(this@OffersListFragment, dialog, which)
            }.create()
    }

    private fun onNoOffersOk(fragment: OffersListFragment, dialog: DialogInterface, which: Int) {
        // If there is no host activity, OK only closes the dialog.
        val activity = fragment.hostActivity
        activity?.openNearest()
    }

    protected fun refreshList() {

        val result = ArrayList<CouponItem>()
        // Keys are sorted by ascending position, so positions 3, 1, 2 come out as 1, 2, 3. Each
        // coupon gets its offers from the map before filtering.
        for (item in processedItems!!.keys.sortedWith(OrderComparator())) {
            item.offers = processedItems!![item]
            result.add(item)
        }

        val filteredItems = CouponFilterSorter.filterAndSort(
            result, offerFilter, offerSort
        )

        val newItems = ArrayList<ListItem<*>>()
        val currentItems = adapter.getItems()
        // Building on the adapter's current rows keeps the filter row where it already sits.
        newItems.addAll(currentItems)
        // When no filter row exists, findFilterIndex returns 0.
        adapter.setFilterPosition(findFilterIndex(newItems))

        for (item in filteredItems) {
            newItems.add(item)

            val offers = item.offers

            for (offer in offers) {
                newItems.add(offer)
            }
        }

        adapter.syncItems(newItems)
        // The filter row is kept by syncItems, so it is rebound to show the current filter and sort.
        if (newItems.any { it.type === ItemType.FILTER }) adapter.notifyItemChanged(findFilterIndex(newItems))

        if (noOffersView != null) {
            // The panel shows only when a non-SHOW_ALL filter removes every coupon from a
            // non-empty map. An empty map is handled by the dialog instead.
            if (hasActiveFilter() && filteredItems.isEmpty() && processedItems?.isNotEmpty() == true) {
                noOffersView?.show()
            } else {
                noOffersView?.hide()
            }
        }
    }

    /**
     * Reading the sort replaces NEW_DATE with DISTANCE in local storage, so this getter writes
     * state.
     */
    protected open val offerSort: SortType
        get() {
            if (localStorage.sortType == SortType.NEW_DATE) {
                localStorage.sortType = SortType.DISTANCE
            }
            return localStorage.sortType
        }

    /**
     * A null value counts as no filter, so hasActiveFilter is false.
     */
    open val offerFilter: Filter?
        get() = localStorage.filter

    protected open fun hasActiveFilter(): Boolean {
        val filter = offerFilter
        return filter != null && filter.filterType !== FilterType.SHOW_ALL
    }

    protected fun showAllOffers() {
        localStorage.filter = Filter(FilterType.SHOW_ALL)
        refreshList()
    }

    protected open val isEndDateShown: Boolean
        get() = false

    protected open val isDistanceShown: Boolean
        get() = true

    /**
     * Returns the first FILTER row's index, or 0 when there is none, so 0 can mean either case.
     */
    protected fun findFilterIndex(items: List<ListItem<*>>): Int {
        for (i in items.indices) {
            if (items[i].type === ItemType.FILTER) {
                return i
            }
        }
        return 0
    }

    class OrderComparator : Comparator<CouponItem> {
        override fun compare(o1: CouponItem, o2: CouponItem): Int {
            // Orders coupons by ascending position.
            return compareValues(o1.position, o2.position)
        }
    }
}
