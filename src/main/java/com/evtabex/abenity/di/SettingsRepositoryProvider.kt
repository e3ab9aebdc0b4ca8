/*
 * Builds a SettingsRepositoryImpl from two data sources resolved by type, SettingsDataSource first
 * and SettingsLocalDataSource second, in the constructor's order. A new repository is created each
 * time Koin runs this definition.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.data.datasource.SettingsDataSource
import com.evtabex.abenity.data.datasource.SettingsLocalDataSource
import com.evtabex.abenity.data.repository.SettingsRepositoryImpl
import com.evtabex.abenity.domain.repository.SettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Has Koin's definition signature. params is unused, and both data sources come from the calling
 * scope.
 */
object SettingsRepositoryProvider : (Scope, DefinitionParameters) -> SettingsRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): SettingsRepository {
        return SettingsRepositoryImpl(
            scope.get<SettingsDataSource>(),
            scope.get<SettingsLocalDataSource>(),
        )
    }
}
