/*
 * Each call creates a new PermissionsViewModel, passing it the UserStateRepository that the
 * calling scope resolves; get throws if none is defined.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.domain.repository.UserStateRepository
import com.evtabex.abenity.viewmodel.settings.PermissionsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a PermissionsViewModel around the shared UserStateRepository single. The parameters are
 * unused.
 */
object PermissionsViewModelFactory : (Scope, DefinitionParameters) -> PermissionsViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        PermissionsViewModel(
            scope.get<UserStateRepository>()
        )
}
