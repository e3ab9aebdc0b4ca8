/*
 * Resolves the four dependencies from the given scope in constructor order (auth repository, user
 * location repository, local storage, Gson) and creates a new AuthViewModel on each call. Whether
 * instances are shared depends on how the definition is registered.
 */
package com.evtabex.abenity.di

import com.google.gson.Gson
import com.evtabex.abenity.domain.repository.AuthRepository
import com.evtabex.abenity.domain.repository.UserLocationRepository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.viewmodel.auth.AuthViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds an AuthViewModel. The fourth dependency is looked up by type Gson, so a definition of
 * exactly that type must be registered.
 */
object AuthViewModelFactory : (Scope, DefinitionParameters) -> AuthViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AuthViewModel(
            scope.get<AuthRepository>(),
            scope.get<UserLocationRepository>(),
            scope.get<LocalStorage>(),
            scope.get<Gson>()
        )
}
