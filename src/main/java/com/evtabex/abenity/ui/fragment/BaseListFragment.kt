/*
 * Shows a LiveData source of Result lists in a RecyclerView, with a progress bar shown until the
 * first result arrives. After the view is created, setupList makes the adapter and layout manager,
 * then starts observing. Each emitted result reaches applyResult, which feeds successful items to
 * the subclass hook and then the adapter. Subclasses supply the data source, adapter and
 * initViews, and may react through the hooks.
 */
package com.evtabex.abenity.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.data.datasource.SettingsLocalDataSource
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.activity.AbsActivity
import com.evtabex.abenity.ui.adapter.ItemsCallback
import com.evtabex.abenity.extensions.hide
import com.evtabex.abenity.extensions.show
import org.koin.android.ext.android.inject

/**
 * Base fragment that shows the items of a data source in a [RecyclerView].
 */
abstract class BaseListFragment<ActivityClass : AbsActivity,

        ItemClass, AdapterClass>
    : BaseFragment<ActivityClass>,
        Observer<Any>
        where AdapterClass : RecyclerView.Adapter<*>,
        AdapterClass : ItemsCallback<ItemClass> {

    protected val repository: SettingsLocalDataSource by inject()

    protected var recyclerView: RecyclerView? = null
        private set
    protected lateinit var adapter: AdapterClass
    private var progressBar: ProgressBar? = null

    /**
     * When null, nothing is observed, so applyResult is never called from it and the progress bar
     * stays shown.
     */
    protected abstract val dataSource: LiveData<out Result<List<ItemClass?>?>>?

    constructor() : super() {}
    constructor(@LayoutRes layoutRes: Int) : super(layoutRes) {}

    protected abstract fun createAdapter(): AdapterClass

    /**
     * The value is cast unchecked to a Result of a list; a value of another type fails here.
     */
    override fun onChanged(t: Any?) = applyResult(t as Result<List<ItemClass>>?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.recyclerView = view.findViewById(R.id.rwItems)
        this.progressBar = view.findViewById(R.id.pbProgress)
        setupList()
    }

    open fun applyResult(result: Result<List<ItemClass>>?) {
        hideProgress()
        if (result == null)
            return
        if (result.isSuccess) {
            // Items are copied into a new list, and onItemsLoaded receives that same list before
            // the adapter, so changes it makes reach the adapter.
            val newItems = ArrayList(result.asSuccess().data)
            onItemsLoaded(newItems)
            adapter.onItemsReady(newItems)
            onDataLoaded()
        } else {
            // A failed result only ends loading; the adapter keeps its current items.
            onDataLoaded()
        }
    }

    protected fun setupList() {
        // The adapter is lateinit and applyResult reads it, so it is assigned before observing
        // starts.
        this.adapter = createAdapter()
        // The layout must contain rwItems, or the forced unwrap throws.
        this.recyclerView!!.layoutManager = createLayoutManager()
        this.recyclerView!!.adapter = adapter
        observeData()
        onAdapterReady()
        onListSetup()
        initViews()
    }

    protected open fun onItemsLoaded(newItems: ArrayList<ItemClass>) {}

    /**
     * The adapter is set but no data loaded yet.
     */
    protected open fun onAdapterReady() {}

    /**
     * After the data source is observed.
     */
    protected open fun onListSetup() {
        // Shown after observing starts; applyResult hides it on any result, success or failure.
        showProgress()
    }

    protected abstract fun initViews()

    protected fun observeData() {
        // Tied to the view lifecycle, so observation stops when the view is destroyed and starts
        // again on the next onViewCreated.
        dataSource?.observe(viewLifecycleOwner, this)
    }

    protected fun hideProgress() {
        progressBar?.hide()
    }

    protected fun showProgress() {
        progressBar?.show()
    }

    protected fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(hostActivity)
    }

    protected open fun onDataLoaded() = Unit
}
