/*
 * Creates a new UserViewModel on each call from the UserLocationRepository and LocalStorage
 * resolved in the calling scope, in that order; the definition parameters are never read.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.domain.repository.UserLocationRepository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.viewmodel.home.UserViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a UserViewModel. Its UserLocationRepository is the UserRepositoryImpl single, so every
 * consumer gets the same instance.
 */
object UserViewModelFactory : (Scope, DefinitionParameters) -> UserViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        UserViewModel(
            scope.get<UserLocationRepository>(),
            scope.get<LocalStorage>()
        )
}
