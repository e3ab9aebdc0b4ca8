/*
 * Loads, stores and clears program settings through SettingsRepository, and exposes the
 * notification toggle and domain from the same repository. Loads report on settingsResult as a
 * Result, deletions report on deletionResult as true or false, and settings streams the stored
 * config. Each operation launches its own coroutine with its own exception handler, so a failure
 * on one path surfaces only on that path's LiveData.
 */
package com.evtabex.abenity.viewmodel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.domain.repository.SettingsRepository
import com.evtabex.abenity.result.Result
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * [ViewModel] for a collection of program settings
 */
class SettingsViewModel(
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    private val mutableSettingsResult = SingleEventLiveData<Result<ProgramConfig>>()

    val settingsResult: LiveData<Result<ProgramConfig>> = mutableSettingsResult

    val settings: LiveData<ProgramConfig> = settingsRepository.observeSettings()

    val enabledFlag: LiveData<Boolean> = settingsRepository.notificationsEnabled

    /**
     * Public and writable from outside this class; set to true after clearSettings returns and to
     * false when it throws.
     */
    val deletionResult = SingleEventLiveData<Boolean>()

    fun setEnabled(enabled: Boolean) = settingsRepository.setNotificationsEnabled(enabled)

    fun getDomain(): String = settingsRepository.domain

    fun loadSettings() {
        viewModelScope.launch(SettingsExceptionHandler()) {
            // The config is stored before success is posted, so a throw from setSettings is
            // reported as a failure instead.
            settingsRepository.getSettings().also { config ->
                settingsRepository.setSettings(config)
                mutableSettingsResult.value = Result.success(config)
            }
        }
    }

    fun startDeletion() {
        viewModelScope.launch(DeletionExceptionHandler()) {
            settingsRepository.clearSettings()
            deletionResult.value = true
        }
    }

    private inner class SettingsExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            mutableSettingsResult.value = Result.failure(exception)
        }
    }

    /**
     * Kept apart from the settings handler so a failed deletion sets only deletionResult and never
     * touches settingsResult.
     */
    private inner class DeletionExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            deletionResult.value = false
        }
    }
}
