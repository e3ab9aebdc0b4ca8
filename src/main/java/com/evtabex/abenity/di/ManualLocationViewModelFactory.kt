/*
 * Resolves LocationRepository from the calling scope and pairs it with the main dispatcher. Each
 * call yields a new ManualLocationViewModel, and the definition parameters are never read.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.domain.repository.LocationRepository
import com.evtabex.abenity.viewmodel.home.ManualLocationViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a ManualLocationViewModel. The second argument is Dispatchers.Main rather than from the scope,
 * so injection cannot replace it.
 */
object ManualLocationViewModelFactory : (Scope, DefinitionParameters) -> ManualLocationViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ManualLocationViewModel(
            scope.get<LocationRepository>(),
            Dispatchers.Main
        )
}
