/*
 * Shows a searchable list of manual locations and lets the user pick one. initViews asks the list
 * view model to load. Its observer stores two lists and re-runs the current query. Each change in
 * the SearchView's text stores the query and calls applyQueryResult, which filters on a background
 * coroutine and passes the result to showItems. showItems then fills the adapter on the main
 * thread. Picking an item writes it to the shared user view model and goes back. The listFade
 * overlay covers the list while the search field is focused and empty.
 */
package com.evtabex.abenity.ui.fragment.location.manual

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.EmptyLocationListBinding
import com.evtabex.abenity.extensions.hide
import com.evtabex.abenity.extensions.show
import com.evtabex.abenity.extensions.updateVisibility
import com.evtabex.abenity.models.ManualLocation
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.activity.main.MainActivity
import com.evtabex.abenity.ui.fragment.BaseListFragment
import com.evtabex.abenity.viewmodel.home.ManualLocationViewModel
import com.evtabex.abenity.viewmodel.home.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.androidannotations.api.BackgroundExecutor
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

open class ManualLocationFragment() : BaseListFragment<MainActivity, ManualLocation, ManualLocationAdapter>(R.layout.fragment_manual_location) {

    companion object Companion {
        private const val BACKGROUND_SEARCH_IDENTIFIER = "BACKGROUND_SEARCH_IDENTIFIER"
    }

    /**
     * Scoped to this fragment, so each visit has its own loaded lists.
     */
    private val listViewModel: ManualLocationViewModel by viewModel()
    /**
     * Shared with the host activity, so a location chosen here is visible to other screens using
     * the same view model.
     */
    private val userViewModel: UserViewModel by sharedViewModel()

    private lateinit var binding: EmptyLocationListBinding
    /**
     * Shown unfiltered when the query is empty.
     */
    protected var globalCities: ArrayList<ManualLocation>? = null
    /**
     * The list that non-empty queries are matched against; while null, applyQueryResult shows
     * nothing.
     */
    protected var appCities: ArrayList<ManualLocation>? = null
    protected var searchView: SearchView? = null
        private set
    /**
     * Mirrors the SearchView's focus, as set by its focus listener, and is read by
     * clearSearchFocus.
     */
    protected var searchFocused = false
    /**
     * Kept so that a load finishing after the user has typed re-applies the same filter.
     */
    protected var queryText = ""
    /**
     * The latest filtering coroutine; each new query cancels it before starting another.
     */
    private var searchJob: Job? = null

    override val menuResId: Int
        get() = R.menu.menu_search

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = EmptyLocationListBinding.bind(view)
        // Hides progress on every result. A failed result leaves both lists unchanged, and the
        // pair's first list becomes appCities while the second becomes globalCities.
        listViewModel.locations.observe(viewLifecycleOwner) { result ->
            hideProgress()
            if (result.isSuccess) {
                val locations = result.asSuccess().data
                appCities = ArrayList(locations.first)
                globalCities = ArrayList(locations.second)
                applyQueryResult(queryText)
            }
        }
        // Consumes the touch only when it actually cleared search focus; otherwise the touch
        // passes through.
        binding.listFade.setOnTouchListener { _, _ ->
            clearSearchFocus()
        }
    }

    /**
     * Only starts the load; the data arrives through the observer in onViewCreated.
     */
    override fun initViews() = listViewModel.loadManualLocations()

    override fun createAdapter() = createLocationAdapter()

    /**
     * Null, so items reach the adapter only through showItems.
     */
    override val dataSource: LiveData<Result<List<ManualLocation>>>? = null

    /**
     * Open so subclasses can swap the adapter. A tapped location is saved to the user view model
     * before navigating back.
     */
    protected open fun createLocationAdapter() = ManualLocationAdapter(localStorage).apply {
        setListener { manualLocation ->
            userViewModel.updateManualLocation(manualLocation)
            activity?.onBackPressed()
        }
    }

    /**
     * Returns true only when a SearchView exists and held focus, which the overlay's touch
     * listener uses as its consumed flag.
     */
    protected fun clearSearchFocus(): Boolean {
        searchView?.run {
            if (searchFocused) {
                clearFocus()
                return true
            }
        }
        return false
    }

    //region SearchView setup
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The search menu item's action view must be a SearchView, or this cast throws.
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        adjustSearchTextSize()
        searchView!!.setQueryHint("Search City Name or Postal Code")
        // The overlay animates only while the query is empty. On focus it fades in over 300 ms. On
        // blur it fades out and is then hidden at end or cancel, so a transparent overlay does not
        // keep catching touches.
        searchView!!.setOnQueryTextFocusChangeListener { _, hasFocus ->
            searchFocused = hasFocus
            if (TextUtils.isEmpty(searchView!!.query)) {
                if (searchFocused) {
                    binding.listFade.show()
                    ObjectAnimator.ofFloat(binding.listFade, View.ALPHA, 0f, 1f).setDuration(300L).start()
                } else {
                    ObjectAnimator.ofFloat(binding.listFade, View.ALPHA, 1f, 0f).setDuration(300L).apply {
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                hideListFade()
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                hideListFade()
                            }

                            override fun onAnimationStart(animation: Animator) {}
                        })
                    }.start()
                }
            }
        }
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // The overlay stays shown only while there is no text.
                binding.listFade.updateVisibility(newText.isEmpty())
                // Drop any pending background search before filtering again
                BackgroundExecutor.cancelAll(BACKGROUND_SEARCH_IDENTIFIER, true)
                queryText = newText
                applyQueryResult(newText)
                // Returning false leaves the SearchView's default handling in place.
                return false
            }

            override fun onQueryTextSubmit(query: String) = false
        })
        // Keeps the search field expanded instead of collapsed to an icon.
        searchView!!.setIconifiedByDefault(false)
    }

    /**
     * Applies the pixel size of R.dimen.searchview_size; if the text field is not found, nothing
     * changes.
     */
    protected fun adjustSearchTextSize() {
        (searchView?.findViewById<View>(R.id.search_src_text) as? SearchView.SearchAutoComplete)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.searchview_size))
    }

    private fun hideListFade() {
        binding.listFade.hide()
    }

    //endregion
    protected open fun applyQueryResult(query: String) {
        // Filtering runs off the main thread, and showItems switches back to Main. Nothing is
        // shown until a load has set appCities. Matching is a case-insensitive substring test on
        // displayName, so "port" matches "Portland". An empty query with no global list matches
        // every item. A newer query cancels the one before, whose result is then not shown.
        searchJob?.cancel()
        searchJob = GlobalScope.launch(Dispatchers.IO) {
            appCities?.let { fullList ->
                globalCities.let { backup ->
                    when {
                        // For example, "" with globalCities loaded shows globalCities as is, while
                        // "por" filters appCities; this branch skips the isActive check.
                        TextUtils.isEmpty(query) && backup != null -> showItems(backup)
                        else -> fullList.filter { it.displayName.contains(query, true) }.let { if (isActive) showItems(it) }
                    }
                }
            }
        }
    }


    /**
     * Open for subclasses. Copies the list so the adapter gets its own ArrayList, scrolls back to
     * the top, and shows emptyText only when nothing matched.
     */
    protected open fun showItems(newItems: List<ManualLocation>) {
        GlobalScope.launch(Dispatchers.Main) {
            adapter.onItemsReady(ArrayList(newItems))
            recyclerView?.scrollToPosition(0)
            binding.emptyText.updateVisibility(newItems.isEmpty())

        }
    }
}
