/*
 * Shows a single-choice list built from a LinkedHashMap passed in the fragment arguments, marking
 * the entry that matches BUNDLE_SELECTED_ITEM. initViews builds the items once and publishes them
 * through a single-event LiveData data source. A tap sends the item text back to the
 * RegisterFragment tagged "register", under the SelectionType named in BUNDLE_CHOICE_TYPE, and
 * then navigates back. Tapping therefore depends on that fragment still being in the activity's
 * fragment manager.
 */
package com.evtabex.abenity.ui.activity.registration.selection

import android.util.Log
import androidx.lifecycle.LiveData
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.activity.AbsActivity
import com.evtabex.abenity.ui.adapter.ItemClickListener
import com.evtabex.abenity.ui.holder.ModelHolder
import com.evtabex.abenity.ui.fragment.BaseListFragment
import com.evtabex.abenity.ui.fragment.register.RegisterFragment

class ChoiceFragment : BaseListFragment<AbsActivity, ModelHolder, SelectionAdapter>(R.layout.fragment_default_list_view) {

    override fun createAdapter(): SelectionAdapter {
        return SelectionAdapter(object : ItemClickListener<Any?> {
            override fun onGroupItemClick(item: Any?) {
                onChoiceSelected(item as SelectionItem)
            }

            fun onChoiceSelected(item: SelectionItem) {
                // With no host activity or no tagged RegisterFragment, the method returns before
                // navigating back, so the list stays open.
                val activity = hostActivity ?: return
                // Hand the choice back to the registration form shown under the "register" tag
                val registerFragment =
                    activity.supportFragmentManager.findFragmentByTag("register") as RegisterFragment?
                        ?: return
                val arguments = arguments
                if (arguments != null) {
                    if (arguments.containsKey(BUNDLE_CHOICE_TYPE)) {
                        try {
                            // A missing value fails the !! and an unknown name fails valueOf. Both
                            // are caught and logged, so no choice is set, but the list still
                            // closes below.
                            val choiceType = arguments.getString(BUNDLE_CHOICE_TYPE)!!
                            val selectionType = SelectionType.valueOf(choiceType)
                            registerFragment.setSelectedChoice(selectionType, item.itemText)
                        } catch (e: Exception) {
                            Log.e(ChoiceFragment::class.java.simpleName, "onGroupItemClick: ", e)
                        }

                    }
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
            val choices =
                bundle.getSerializable("BUNDLE_SELECTION_ITEMS") as LinkedHashMap<String, String>
            val selectedChoice = bundle.getString("BUNDLE_SELECTED_ITEM", "")
            // Starts empty and is handed to addGroupItems before being published as the data
            // source value.
            val listItems = ArrayList<ModelHolder>()

            val items = ArrayList<SelectionItem>()
            // Only the map's keys become items, in the map's insertion order.
            for (choice in choices.keys) {
                val item = SelectionItem(choice)
                // Case-insensitive, so a stored selection of "yes" marks the key "Yes" as
                // selected.
                item.isSelected = choice.equals(selectedChoice, ignoreCase = true)
                items.add(item)
            }
            adapter.addGroupItems(listItems, "", items)
            // LiveData.setValue must run on the main thread, where initViews is called for view
            // setup.
            itemsData.value = Result.success(listItems)
        }

    }

    override val isMenuEnabled: Boolean
        get() = false

    companion object {
        private const val BUNDLE_CHOICE_TYPE = "BUNDLE_CHOICE_TYPE"
    }
}
