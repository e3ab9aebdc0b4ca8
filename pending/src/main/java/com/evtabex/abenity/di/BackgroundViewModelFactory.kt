package com.evtabex.abenity.di

import com.evtabex.abenity.domain.repository.LocationRepository
import com.evtabex.abenity.viewmodel.home.ManualLocationViewModel
import kotlinx.coroutines.ar
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a ManualLocationViewModel. The second argument comes from ar.c() rather than the scope,
 * so injection cannot replace it.
 */
object BackgroundViewModelFactory : (Scope, DefinitionParameters) -> ManualLocationViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ManualLocationViewModel(
            (scope.get<LocationRepository>()),
            ar.c()
        )
}
