/*
 * Asks the user to confirm deleting their account, starts deletion through the settings view model
 * once they confirm, and shows a notice when the view model's deletionResult emits. Both the
 * confirm dialog and the result observer are set up in onViewCreated after the view is bound. The
 * request and its outcome are decoupled: the click starts deletion, and only the observer reacts
 * to the result.
 */
package com.evtabex.abenity.ui.fragment.about.delete

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.binding.OnlineOfferBinding
import com.evtabex.abenity.ui.activity.main.MainActivity_
import com.evtabex.abenity.ui.fragment.BaseFragment
import com.evtabex.abenity.util.observe
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeleteMyInformationFragment : BaseFragment<MainActivity_>(R.layout.fragment_delete_my_information) {

    private lateinit var binding: OnlineOfferBinding

    private val settingsViewModel by viewModel<SettingsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = OnlineOfferBinding.bind(view)

        binding.onlineButton.setOnClickListener {
            // The dialog is cancelable, so "No", back or an outside tap only closes it, and
            // nothing is started.
            AlertDialog.Builder(it.context).setCancelable(true)
                .setMessage("Deleting your member profile with Example Perks can’t be undone. Are you sure you want to delete your user account?")
                .setPositiveButton("Yes") { dialog, _ ->
                    settingsViewModel.startDeletion()
                    // startDeletion runs before the dismiss, and the outcome comes through the
                    // deletionResult observer below rather than from this call.
                    dialog.dismiss()
                }
                .setNegativeButton("No") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }

        // Every emission of deletionResult shows the success dialog, whatever its value. Pressing
        // OK then leaves the screen as a back press does.
        observe(settingsViewModel.deletionResult) {
            // requireContext throws IllegalStateException if an emission arrives while the
            // fragment is detached from its context.
            AlertDialog.Builder(requireContext()).setCancelable(true)
                .setMessage("Data deletion request was successfully submitted. The request will be fulfilled in 7 days.")
                .setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                    // The activity's back press is the fallback only when handleBackPressed
                    // returns false, and it is skipped when hostActivity is null.
                    if (!handleBackPressed()) hostActivity?.onBackPressed()
                }
                .show()
        }
    }
}
