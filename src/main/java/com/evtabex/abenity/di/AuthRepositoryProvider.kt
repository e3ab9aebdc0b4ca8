/*
 * Creates a new AuthRepositoryImpl each time Koin runs this definition, taking its AuthDataSource
 * from the scope it is given; get throws if that type has no definition.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.data.datasource.AuthDataSource
import com.evtabex.abenity.data.repository.AuthRepositoryImpl
import com.evtabex.abenity.domain.repository.AuthRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Has Koin's definition signature, so it can be passed to single or factory. params is unused.
 */
object AuthRepositoryProvider : (Scope, DefinitionParameters) -> AuthRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): AuthRepository {
        return AuthRepositoryImpl(
            scope.get<AuthDataSource>(),
        )
    }
}
