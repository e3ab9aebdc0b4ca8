package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.domain.model.program.ProgramNode
import com.evtabex.abenity.domain.storage.LocalStorage

/**
 * Reads and writes program settings through the shared filter state, so observers of that state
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
     * The title is used only when the category is null; getCategory returns the raw nullable
     * value.
     */
    open fun getCategoryOrTitle() = localStorage.category ?: localStorage.title
    open fun getCategory() = localStorage.category
}
