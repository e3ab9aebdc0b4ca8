package com.evtabex.abenity.di

import com.evtabex.abenity.data.datasource.AdvertisementDataSource
import com.evtabex.abenity.data.datasource.AuthDataSource
import com.evtabex.abenity.data.datasource.CategoriesDataSource
import com.evtabex.abenity.data.datasource.ManualLocationSource
import com.evtabex.abenity.data.datasource.Perks101DataSource
import com.evtabex.abenity.data.datasource.PermissionDataSource
import com.evtabex.abenity.data.datasource.PermissionsLocalDataSource
import com.evtabex.abenity.data.datasource.SettingsDataSource
import com.evtabex.abenity.data.datasource.SettingsLocalDataSource
import com.evtabex.abenity.data.datasource.UserLocationLocalDataSource
import com.evtabex.abenity.data.datasource.UserRemoteDataSource
import com.evtabex.abenity.data.location.LocationUpdater
import com.evtabex.abenity.domain.storage.SearchFilterState
import com.evtabex.abenity.network.NetworkManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

object DataModule {
    /**
     * Extension on Module, so it only runs inside a Koin module block. Each single is built once,
     * on first request, so declaration order does not decide build order.
     */
    fun Module.declareDefinitions() {

        // androidContext() throws unless an Android context was registered when Koin started.
        single<NetworkManager> { NetworkManagerProvider(androidContext()).provideNetworkManager() }
        single<SearchFilterState> {
            SearchFilterStateProvider(get()).provideSearchFilterState()
        }
        single<LocationUpdater> {
            // Each get() resolves by the matching constructor parameter type, and creation fails
            // if any of those types is not declared in a loaded module.
            LocationUpdaterProvider(get(),get(),get()).provideLocationUpdater() }

        // Data Source Provider
        single<AuthDataSource> {
            AuthDataSourceProvider(
                get()
            ).provideAuthDataSource()
        }


        // Data SettingsProvider
        single<SettingsDataSource> {
            SettingsProvider(get()).provideSettings()

        }


        // Data SettingsLocalDataSourceProvider
        single<SettingsLocalDataSource> {
            SettingsLocalDataSourceProvider(androidContext()).provideSettingsLocalDataSource()
        }


        // Data CategoriesDataSourceProvider
        single<CategoriesDataSource> {
            CategoriesDataSourceProvider(get()).provideCategoriesDataSource()
        }


        // Data AdvertisementDataSourceProvider
        single<AdvertisementDataSource> {
            AdvertisementDataSourceProvider(get()).provideAdvertisementDataSource()

        }

        single<ManualLocationSource> {
            // Needs no other definition, so it can be created before anything else exists.
            ManualLocationSourceProvider().provideManualLocationSource()
        }


        single<UserRemoteDataSource> { UserRemoteDataSourceProvider( get(), get()).provideUserRemoteDataSource() }

// User location local data source
        single<UserLocationLocalDataSource> {
             UserLocationLocalDataSourceProvider(get()).provideUserLocationDataSource()
        }

        single<Perks101DataSource> {
            Perks101DataSourceProvider(get()).provideldDataSource()
        }
        // Permission Provider
        single<PermissionDataSource> { PermissionDataSourceProvider( androidContext()).providePermissionDataSource() }
        single<PermissionsLocalDataSource> { PermissionsLocalDataSourceProvider(get()).providePermissionsLocalDataSource() }

    }
}
