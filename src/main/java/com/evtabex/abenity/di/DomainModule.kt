/*
 * Registers domain repository interfaces as Koin singletons on a module passed in by the caller,
 * binding each interface to a data-layer implementation built from data sources resolved from the
 * same container. Nothing is built here: each instance is created on its first request and then
 * reused. Every data source and LocationUpdater those constructors ask for must therefore be
 * declared in some loaded module, or resolution fails at that point.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.data.datasource.AdvertisementDataSource
import com.evtabex.abenity.data.datasource.CategoriesDataSource
import com.evtabex.abenity.data.datasource.ManualLocationSource
import com.evtabex.abenity.data.datasource.Perks101DataSource
import com.evtabex.abenity.data.datasource.PermissionDataSource
import com.evtabex.abenity.data.datasource.PermissionsLocalDataSource
import com.evtabex.abenity.data.datasource.UserLocationLocalDataSource
import com.evtabex.abenity.data.datasource.UserRemoteDataSource
import com.evtabex.abenity.data.location.LocationUpdater
import com.evtabex.abenity.data.repository.AdvertisementRepositoryImpl
import com.evtabex.abenity.data.repository.CategoriesRepositoryImpl
import com.evtabex.abenity.data.repository.LocationRepositoryImpl
import com.evtabex.abenity.data.repository.Perks101RepositoryImpl
import com.evtabex.abenity.data.repository.PermissionsRepositoryImpl
import com.evtabex.abenity.data.repository.UserRepositoryImpl
import com.evtabex.abenity.domain.repository.AuthRepository
import com.evtabex.abenity.domain.repository.CouponRepository
import com.evtabex.abenity.domain.repository.ItemListRepository
import com.evtabex.abenity.domain.repository.LocationRepository
import com.evtabex.abenity.domain.repository.Perks101Repository
import com.evtabex.abenity.domain.repository.SettingsRepository
import com.evtabex.abenity.domain.repository.UserLocationRepository
import com.evtabex.abenity.domain.repository.UserStateRepository
import org.koin.core.module.Module

object DomainModule {

    fun defineDomainModule(module: Module) {
        // Auth and settings repositories take prebuilt definition objects instead of lambdas, so
        // their construction lives in those providers.
        module.single<AuthRepository>(definition = AuthRepositoryProvider)
        module.single<SettingsRepository>(definition = SettingsRepositoryProvider)
        // The type argument given to single is the key that callers resolve by, so
        // CouponRepository is served by CategoriesRepositoryImpl, and a lookup by
        // CategoriesRepositoryImpl itself would not find this definition.
        module.single<CouponRepository> {
            CategoriesRepositoryImpl(
                get<CategoriesDataSource>(),
            )
        }
        module.single<ItemListRepository> {
            AdvertisementRepositoryImpl(
                get<AdvertisementDataSource>(),
            )
        }
        module.single<LocationRepository> {
            LocationRepositoryImpl(
                get<ManualLocationSource>(),
            )
        }

        // Three dependencies are resolved in constructor order, and a missing LocationUpdater
        // definition only surfaces when UserLocationRepository is first requested.
        module.single<UserLocationRepository> {
            UserRepositoryImpl(
                get<UserRemoteDataSource>(),
                get<UserLocationLocalDataSource>(),
                get<LocationUpdater>(),
            )
        }

        module.single<Perks101Repository> {
            Perks101RepositoryImpl(
                get<Perks101DataSource>(),
            )
        }

        // UserStateRepository is backed by the permissions implementation, which combines two
        // permission sources.
        module.single<UserStateRepository> {
            PermissionsRepositoryImpl(
                get<PermissionDataSource>(),
                get<PermissionsLocalDataSource>(),
            )
        }
    }
}
