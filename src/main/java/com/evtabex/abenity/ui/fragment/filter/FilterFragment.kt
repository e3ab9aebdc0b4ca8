/*
 * Builds the filter screen as grouped rows on an IO coroutine: a show-all group, redemption types,
 * sort options, and categories matching the offers passed in the arguments. While groups are
 * added, addGroupItems finds the rows equal to the filter and sort kept in localStorage and
 * records them as selected. The finished list goes to applyResult on the main thread. When the
 * user picks a filter or sort that differs from the stored one, the listener saves it, moves the
 * selected mark to the new row, refreshes both rows and leaves the screen.
 */
package com.evtabex.abenity.ui.fragment.filter

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.models.Filter
import com.evtabex.abenity.models.FilterType
import com.evtabex.abenity.models.SortType
import com.evtabex.abenity.ui.activity.main.MainActivity
import com.evtabex.abenity.ui.fragment.BaseListFragment
import com.evtabex.abenity.ui.holder.ModelHolder
import com.evtabex.abenity.ui.coupon.item.CouponItem
import com.evtabex.abenity.ui.coupon.item.OfferItem
import com.evtabex.abenity.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the redemption type, sort and category options for the offer list.
 */
class FilterFragment : BaseListFragment<MainActivity, ModelHolder, FilterListAdapter>(R.layout.fragment_default_list_view) {

    /**
     * Whether sorting by date is offered.
     */
    private var byDate: Boolean? = null

    /**
     * Set either by the user's pick or, on load, by matching the stored filter in
     * addGroupItems.
     */
    protected var selectedFilterItem: FilterItem? = null
        private set

    /**
     * Set by applySort, or on load by matching localStorage.sortType in addGroupItems.
     */
    protected var selectedSortItem: FilterItem? = null
        private set

    /**
     * Ids collected from the offers passed in the arguments.
     */
    protected val offerIds: Set<Long>
        get() {
            // With no arguments or no BUNDLE_OFFERS_LIST key, the map is empty, offerIds is empty
            // and the category group is skipped.
            val offers = if (arguments != null && requireArguments().containsKey(BUNDLE_OFFERS_LIST))
                requireArguments().getSerializable(BUNDLE_OFFERS_LIST)
                        as HashMap<CouponItem, ArrayList<OfferItem>>
            else
                HashMap<CouponItem, ArrayList<OfferItem>>()
            val ids = HashSet<Long>()
            for (offerItems in offers.values)
                for (offerItem in offerItems) {
                    // The location ids are collected, and duplicates collapse in the set.
                    val offerModel = offerItem.value.second
                    ids.add(offerModel.locationId)
                }

            // The set is rebuilt on every access, so loadFilterItems reads it once into a local.
            return ids
        }

    /**
     * Nothing in this class posts to it directly; the built list is passed to applyResult instead.
     */
    override val dataSource: LiveData<Result<List<ModelHolder>>> = SingleEventLiveData()

    override val isMenuEnabled: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key gives false, while missing arguments leave byDate null.
        byDate = arguments?.getBoolean(BUNDLE_BY_DATE, false)
    }

    override fun onResume() {
        super.onResume()

        logScreen("Filters View")
    }

    override fun onAdapterReady() {
        super.onAdapterReady()
        adapter.setListener(object : FilterListener {
            override fun onFilterSelected(adapterItem: FilterItem, newFilter: Filter) {
                Log.d("TESTTAG", "Proc 1 " + newFilter)
                val currentFilter = localStorage.filter
                Log.d("TESTTAG", "Proc 2 " + currentFilter.categoryName)
                // Re-picking the filter already stored does nothing, so the screen stays open.
                if (!Filter.isFilterEquals(currentFilter, newFilter)){
                    applyFilter(adapterItem, newFilter)
                }
            }

            override fun onSortSelected(adapterItem: FilterItem, newSortType: SortType) {
                val currentSortType = localStorage.sortType
                // Same rule for sort: picking the stored sort type neither saves nor closes.
                if (currentSortType != newSortType) {
                    applySort(adapterItem, newSortType)
                }
            }
        })
    }

    protected open fun createFilterListAdapter(): FilterListAdapter {
        return FilterListAdapter()
    }

    override fun createAdapter(): FilterListAdapter {
        // Subclasses can supply a different adapter by overriding createFilterListAdapter.
        return createFilterListAdapter()
    }

    private fun applyFilter(item: FilterItem, filter: Filter) {
        // Storage is written before the rows are redrawn and before leaving the screen.
        localStorage.filter = filter

        // Example: SHOW_ALL is selected and MOBILE_OFFER is picked. SHOW_ALL is cleared and
        // redrawn, then MOBILE_OFFER is marked and redrawn, so only one filter row shows as
        // selected.
        if (selectedFilterItem != null) {
            selectedFilterItem!!.isSelected = false

            adapter.updateItems(listOf(selectedFilterItem!!))
        }

        selectedFilterItem = item
        item.isSelected = true

        adapter.updateItems(listOf(item))
        Log.d("TESTTAG", "FINE")
        // With no host activity, the screen stays open after saving.
        hostActivity?.onBackPressed()
    }

    private fun applySort(item: FilterItem, type: SortType) {
        // Sort selection is kept separately from filter selection, so one row of each can be
        // marked at once.
        localStorage.sortType = type

        if (selectedSortItem != null) {
            selectedSortItem!!.isSelected = false

            adapter.updateItems(listOf(selectedSortItem!!))
        }

        selectedSortItem = item
        item.isSelected = true

        adapter.updateItems(listOf(item))


        hostActivity?.onBackPressed()
    }

    override fun initViews() {
        reloadFilterItems()
    }

    private fun reloadFilterItems() {
        loadFilterItems()
    }

    private fun loadFilterItems() {
        // The list is built off the main thread; the adapter is updated through setLoadedItems on
        // the main thread, unless the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val items = ArrayList<ModelHolder>()

            val groupItems = ArrayList<FilterItem>()

            //Show all
            groupItems.add(FilterItem(Filter(FilterType.SHOW_ALL)))
            // The show-all group gets an empty title.
            addGroupItems(items, "", groupItems)

            //Redemption type
            groupItems.clear()
            groupItems.add(FilterItem(Filter(FilterType.MOBILE_OFFER)))
            // repository.getDomain() runs on the IO dispatcher here.
            groupItems.add(FilterItem(Filter(FilterType.ABENITY_OFFERS, repository.getDomain())))
            groupItems.add(FilterItem(Filter(FilterType.WEB_OFFERS, repository.getDomain())))
            groupItems.add(FilterItem(Filter(FilterType.DEALS_OFFER)))
            addGroupItems(items, "Redemption Type", groupItems)

            //Sort By
            groupItems.clear()
            // NEW_DATE is offered only when BUNDLE_BY_DATE was true, which gives three sort rows
            // instead of two.
            if (byDate!!) {
                groupItems.add(FilterItem(SortType.NEW_DATE))
            }

            groupItems.add(FilterItem(SortType.DISTANCE))
            groupItems.add(FilterItem(SortType.ALPHABETICALLY))

            addGroupItems(items, "Sort By", groupItems)

            val offerIds = offerIds
            val topLevelItems = localStorage.items
            if (offerIds.size > 0) {
                //Categories that contain offers
                groupItems.clear()
                for (topLevelItem in topLevelItems) {
                    var isParentItemAdded = false
                    // Example: parent A has children 5 and 9, and offerIds is {9}. A is added once
                    // as a PARENT_CATEGORY row, then child 9 follows. A parent with no matching
                    // child adds no rows.
                    for (subItem in topLevelItem.children!!) {
                        if (offerIds.contains(subItem?.id)) {
                            if (!isParentItemAdded) {
                                groupItems.add(FilterItem(Filter(FilterType.PARENT_CATEGORY, topLevelItem.id, topLevelItem.description)))
                                isParentItemAdded = true
                            }

                            groupItems.add(
                                FilterItem(
                                    Filter(
                                        FilterType.CHILD_CATEGORY,
                                        subItem?.id ?: 0L,
                                        subItem?.imageUrl
                                    ), true
                                )
                            )
                        }
                    }
                }
                // This runs even if no child matched, passing an empty group.
                addGroupItems(items, "Filter By Category", groupItems)
            }

            // addGroupItems only records the matching rows, so their selected flag is set here
            // before the list is published.
            if (selectedFilterItem != null) {
                selectedFilterItem!!.isSelected = true
            }

            if (selectedSortItem != null) {
                selectedSortItem!!.isSelected = true
            }

            // This suspends until applyResult has run on the main thread.
            setLoadedItems(items)
        }
    }

    protected fun addGroupItems(list: MutableList<ModelHolder>?, title: String?, groupItems: List<FilterItem>) {
        // Matching stops once both a filter item and a sort item are known, so later groups are
        // not scanned against the stored filter and sort.
        if (selectedFilterItem == null || selectedSortItem == null) {
            val filter = localStorage.filter
            Log.d("TESTTAG", "${filter.categoryName}")
            val sortType = localStorage.sortType
            // The loop does not stop at a match, so if several rows equal the stored values, the
            // last one is kept.
            for (item in groupItems) {
                if (Filter.isFilterEquals(item.filter, filter)) {
                    selectedFilterItem = item
                }

                if (item.sortType == sortType) {
                    selectedSortItem = item
                }
            }
        }

        // The group is handed to the adapter whether or not a match was found.
        adapter.addGroupItems(list, title, groupItems)
    }

    private suspend fun setLoadedItems(items: ArrayList<ModelHolder>) {
        withContext(Dispatchers.Main) {
            applyResult(Result.success(items))
        }
    }

    companion object {

        /**
         * These argument keys are read by offerIds and onCreate.
         */
        const val BUNDLE_OFFERS_LIST = "BUNDLE_OFFERS_LIST"
        const val BUNDLE_BY_DATE = "BUNDLE_BY_DATE"
    }
}
