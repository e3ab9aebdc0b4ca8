/*
 * Creates a new ScanToJoinViewModel on each call, resolving LocalStorage first and then
 * NetworkManager from the calling scope. A missing definition for either makes get throw before
 * the view model is built.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.network.NetworkManager
import com.evtabex.abenity.ui.fragment.scan.ScanToJoinViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a ScanToJoinViewModel from two scope lookups. Parameters are not read, so callers cannot
 * override either dependency.
 */
object ScanToJoinViewModelFactory : (Scope, DefinitionParameters) -> ScanToJoinViewModel {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ScanToJoinViewModel(
            scope.get<LocalStorage>(),
            scope.get<NetworkManager>()
        )
}
