/*
 * Shows program categories as a selectable list whose checked state is kept in local storage. Each
 * emission from the settings view model replaces the stored categories and rebuilds the rows in
 * initViews. initViews re-reads the saved ids, marks the matching rows selected and pushes the
 * holders through the single-event live data that the base fragment uses as its data source.
 * Clicks are wired once the adapter is ready; each one toggles a row, saves the whole id set and
 * redraws only that row.
 */
package com.evtabex.abenity.ui.fragment.category

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.SlideLinearLayoutBinding
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.domain.model.program.ProgramNode
import com.evtabex.abenity.ui.adapter.ItemClickListener
import com.evtabex.abenity.ui.holder.ModelHolder
import com.evtabex.abenity.ui.activity.main.MainActivity
import com.evtabex.abenity.ui.fragment.BaseListFragment
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.viewmodel.settings.SettingsCategoriesViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

open class CategoryListFragment : BaseListFragment<MainActivity, ModelHolder, CategoryAdapter>(R.layout.fragment_default_list_view) {

  private val categoriesViewModel: SettingsCategoriesViewModel by viewModel()

  private lateinit var binding: SlideLinearLayoutBinding

  private var categories: List<ProgramNode> = emptyList()

  private val categoriesLiveData = SingleEventLiveData<Result<List<ModelHolder>>>()

  /**
   * Assigned only in initViews, so the click listener relies on initViews having run before any
   * row can be clicked.
   */
  protected lateinit var selectedIds: HashSet<Long>

  override fun createAdapter(): CategoryAdapter = createCategoryAdapter()

  protected open fun createCategoryAdapter(): CategoryAdapter = CategoryAdapter()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding = SlideLinearLayoutBinding.bind(view)

    observeCategories()
  }

  private fun observeCategories() { categoriesViewModel.categories.observe(viewLifecycleOwner) { result ->
    categories = result
    initViews()
  } }

  override val isMenuEnabled: Boolean = false

  override val dataSource: LiveData<Result<List<ModelHolder>>> = categoriesLiveData

  override fun initViews() {

    selectedIds = localStorage.selectedIds.toHashSet()

    // A category starts selected when its id is in the saved set; for example, saved ids {3, 7}
    // check nodes 3 and 7 and leave the rest unchecked.
    val items = categories.map { category -> CategoryItem(category).apply { isSelected = selectedIds.contains(category.id) } }
      .toMutableList()

    val holders: MutableList<ModelHolder> = mutableListOf()

    // holders starts empty, so the emitted list holds only what addGroupItems adds here, under an
    // empty group title.
    adapter.addGroupItems(holders, "", items)

    categoriesLiveData.emit(Result.success(holders))
    hideProgress()
  }

  override fun onAdapterReady() {
    super.onAdapterReady()

    adapter.listener = ItemClickListener { item ->
      if (item.isSelected) {
        item.isSelected = false

        selectedIds.remove(item.category.id)
      } else {
        selectedIds.add(item.category.id)

        item.isSelected = true
      }

      // The whole set is written back after every toggle, so storage always matches the visible
      // selection.
      localStorage.selectedIds = selectedIds

      adapter.notifyItemChanged(item.position)
    }
  }

}
