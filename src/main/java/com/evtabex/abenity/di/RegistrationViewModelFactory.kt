/*
 * Creates a new RegistrationViewModel on each call, resolving LocalStorage, NetworkManager and
 * SettingsRepository from the calling scope in constructor order. The first type with no
 * definition makes get throw, so the lookups after it never run.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.domain.repository.SettingsRepository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.network.NetworkManager
import com.evtabex.abenity.ui.fragment.flexibleregistration.RegistrationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a RegistrationViewModel from three scope lookups. The definition parameters are never
 * read, so values a caller passes have no effect.
 */
object RegistrationViewModelFactory : (Scope, DefinitionParameters) -> RegistrationViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        RegistrationViewModel(
            scope.get<LocalStorage>(),
            scope.get<NetworkManager>(),
            scope.get<SettingsRepository>()
        )
}
