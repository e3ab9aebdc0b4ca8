/*
 * Resolves Perks101Repository and then LocalStorage from the calling scope, in constructor order,
 * and creates a new Perks101ViewModel on each call; the definition parameters are ignored.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.domain.repository.Perks101Repository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.viewmodel.tutorial.Perks101ViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a Perks101ViewModel. Nothing here is optional: each get throws if its type has no
 * definition.
 */
object Perks101ViewModelFactory : (Scope, DefinitionParameters) -> Perks101ViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        Perks101ViewModel(
            scope.get<Perks101Repository>(),
            scope.get<LocalStorage>()
        )
}
