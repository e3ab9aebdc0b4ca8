/*
 * Creates a new SettingsCategoriesViewModel on each call, with the SettingsRepository resolved
 * from the calling scope as its only dependency; the definition parameters are ignored.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.domain.repository.SettingsRepository
import com.evtabex.abenity.viewmodel.settings.SettingsCategoriesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a SettingsCategoriesViewModel. It gets the same SettingsRepository instance as
 * SettingsViewModel, because that repository is a single.
 */
object SettingsCategoriesViewModelFactory : (Scope, DefinitionParameters) -> SettingsCategoriesViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SettingsCategoriesViewModel(
            scope.get<SettingsRepository>()
        )
}
