/*
 * Adds a second data source to the member card dialog: fetchCardInfo also requests settings, the
 * observer stores the resulting program configuration and calls showCardInfo, and hasCardInfo then
 * also requires that configuration. onCardShown hands the stored configuration to the subclass
 * through showProgramInfo.
 */
package com.evtabex.abenity.ui.fragment.detail

import androidx.lifecycle.Observer
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Loads the program configuration before the card is shown.
 */
abstract class ProgramMemberCardDialog : BaseMemberCardDialog() {

    private val settingsViewModel: SettingsViewModel by viewModel()

    private var programConfig: ProgramConfig? = null

    override fun observeCardInfo() {
        super.observeCardInfo()

        // Observes with the dialog as lifecycle owner, so results stop arriving once the dialog is
        // destroyed.
        settingsViewModel.settingsResult.observe(this, Observer {
            onSettingsResult(it)
        })
    }

    private fun onSettingsResult(result: Result<*>) {
        if (result.isSuccess) {
            // A success whose data is null leaves programConfig null, so hasCardInfo stays false.
            programConfig = result.asSuccess().data as ProgramConfig?
            showCardInfo()
        } else {
            // A failed settings load closes the dialog instead of showing a card without its
            // configuration.
            dismiss()
        }
    }

    override fun hasCardInfo(): Boolean {
        // The card counts as ready only once a program configuration has arrived, so a missing
        // programConfig keeps it from counting as loaded.
        return super.hasCardInfo() && programConfig != null
    }

    override fun onCardShown() {
        // Passes the config as stored; subclasses receive null if no settings result has set it.
        showProgramInfo(programConfig)
    }

    override fun fetchCardInfo() {
        super.fetchCardInfo()
        settingsViewModel.loadSettings()
    }

    /**
     * Render program information
     */
    abstract fun showProgramInfo(config: ProgramConfig?)
}
