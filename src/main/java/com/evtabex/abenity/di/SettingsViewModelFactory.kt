/*
 * Builds SettingsViewModel for Koin as a reusable definition object, taking SettingsRepository
 * from the resolving scope.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.domain.repository.SettingsRepository
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsViewModelFactory : (Scope, DefinitionParameters) -> SettingsViewModel {
    /**
     * Definition parameters are ignored, so callers cannot pass values in.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SettingsViewModel(
            scope.get<SettingsRepository>()
        )
}
