/*
 * Shows a single-choice list of a form field's allowed values, built from a LinkedHashMap in the
 * fragment arguments, with the value matching BUNDLE_SELECTED_ITEM marked. initViews builds the
 * items once and publishes them through a single-event LiveData data source. A tap passes the item
 * text back to the FlexibleRegistrationFragment tagged "register", together with the section and
 * field names from the arguments, and then navigates back.
 */
package com.evtabex.abenity.ui.activity.registration.selection

import androidx.lifecycle.LiveData
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.activity.AbsActivity
import com.evtabex.abenity.ui.adapter.ItemClickListener
import com.evtabex.abenity.ui.holder.ModelHolder
import com.evtabex.abenity.ui.fragment.BaseListFragment
import com.evtabex.abenity.ui.fragment.flexibleregistration.FlexibleRegistrationFragment
import timber.log.Timber

class FieldSelectionFragment : BaseListFragment<AbsActivity, ModelHolder, SelectionAdapter>(R.layout.fragment_default_list_view) {

    override fun createAdapter(): SelectionAdapter {
        return SelectionAdapter(object : ItemClickListener<Any?> {
            override fun onGroupItemClick(item: Any?) {
                onFieldSelected(item as SelectionItem)
            }

            fun onFieldSelected(item: SelectionItem) {
                try {
                    // Any early return here skips the back navigation at the end, leaving the list
                    // open.
                    val activity = hostActivity ?: return
                    // Hand the chosen value back to the registration form shown under the "register" tag
                    val registerFragment =
                        activity.supportFragmentManager.findFragmentByTag("register") as FlexibleRegistrationFragment?
                            ?: return
                    val arguments = arguments ?: return
                    val sectionName = arguments.getString(BUNDLE_SECTION_NAME)
                    val fieldName = arguments.getString(BUNDLE_FIELD_NAME)
                    // Both names must be present in the arguments. A missing one fails its !!, the
                    // exception is caught and logged below, and the list still closes afterwards.
                    registerFragment.onChoiceSelected(item.itemText, sectionName!!, fieldName!!)
                } catch (e: Exception) {
                    Timber.e(e, "onGroupItemClick: ")
                }

                hostActivity?.onBackPressed()
            }
        })
    }

    private val itemsData = SingleEventLiveData<Result<List<ModelHolder>>>()
    override val dataSource: LiveData<Result<List<ModelHolder>>> =
        itemsData

    override fun initViews() {
        val bundle = arguments
        if (bundle != null && bundle.containsKey("BUNDLE_SELECTION_ITEMS")) {
            // A nullable cast, so a null stored map reaches the check below instead of throwing.
            val choices =
                bundle.getSerializable("BUNDLE_SELECTION_ITEMS") as LinkedHashMap<String, String>?
            val selectedChoice = bundle.getString("BUNDLE_SELECTED_ITEM", "")
            // A null map returns before anything is published, so the data source keeps no value.
            if (choices == null) return

            val listItems = ArrayList<ModelHolder>()

            val items = ArrayList<SelectionItem>()
            // Keys only, in insertion order. For example, keys "A", "B", "C" with a stored
            // selection of "b" give three items, with only "B" selected.
            for (choice in choices.keys) {
                val item = SelectionItem(choice)
                item.isSelected = choice.equals(selectedChoice, ignoreCase = true)
                items.add(item)
            }
            adapter.addGroupItems(listItems, "", items)
            // Publishes the grouped list once; LiveData.setValue requires the main thread.
            itemsData.value = Result.success(listItems)
        }

    }

    override val isMenuEnabled: Boolean
        get() = false

    companion object {
        private const val BUNDLE_FIELD_NAME = "BUNDLE_FIELD_NAME"
        private const val BUNDLE_SECTION_NAME = "BUNDLE_SECTION_NAME"
    }
}
