package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.domain.model.program.ProgramNode
import com.evtabex.abenity.domain.storage.LocalStorage

/**
 * Reads and writes program settings through local storage, so observers of that state
 * see these changes.
 */
open class SettingsLocalDataSource(private val localStorage: LocalStorage) {

    open fun observeConfig() = localStorage.observeProgramConfig()
    open fun observeNotificationsEnabled() = localStorage.observeNotificationsEnabled()
    open fun observeItems() = localStorage.observeItems()


    open fun setNotificationsEnabled(enabled: Boolean) {
        localStorage.setNotificationsEnabled(enabled)
    }


    open fun saveCategories(categories: List<ProgramNode>) {
        localStorage.setItems(categories)
    }

    open fun saveSettings(settings: ProgramConfig) {
        localStorage.saveProgramConfig(settings)
    }

    /**
     * The program host is used only when the login domain is null; getLoginDomain returns the raw nullable
     * value.
     */
    open fun getDomain() = localStorage.loginDomain ?: localStorage.programHost
    open fun getLoginDomain() = localStorage.loginDomain
}
