/*
 * Registers the data layer's singletons with Koin: a network manager, preference-backed local
 * storage, a location updater and the data sources. The definitions are added through an extension
 * on Module, so they take effect only when declareDefinitions is called inside a module block.
 * Each get() is resolved by its parameter type when the singleton is first requested.
 */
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
import com.evtabex.abenity.data.location.LocationUpdaterImpl
import com.evtabex.abenity.data.preferences.PreferencesStore
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.network.BackgroundNetworkManager
import com.evtabex.abenity.network.NetworkManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

object DataModule {
    fun Module.declareDefinitions() {

        // The instance comes from BackgroundNetworkManager's own getInstance, given the context
        // from androidContext(). Koin must have been started with an Android context for this to
        // resolve.
        single<NetworkManager> { BackgroundNetworkManager.getInstance(androidContext()) }
        single<LocalStorage> {
            // Both arguments are resolved from the graph by type, so their types must be
            // registered in some loaded module, or creation fails on first use.
            PreferencesStore(get(), get())
        }
        single<LocationUpdater> {
            LocationUpdaterImpl(get()) }

        // Data Source Provider
        single<AuthDataSource> {
            AuthDataSource(
                get(), get()
            )
        }


        // Data SettingsProvider
        single<SettingsDataSource> {
            SettingsDataSource(get())

        }


        // Data SettingsLocalDataSourceProvider
        single<SettingsLocalDataSource> {
            SettingsLocalDataSource(get())
        }


        // Data CategoriesDataSourceProvider
        single<CategoriesDataSource> {
            CategoriesDataSource(get(), get())
        }


        // Data AdvertisementDataSourceProvider
        single<AdvertisementDataSource> {
            AdvertisementDataSource(get(), get())

        }

        single<ManualLocationSource> {
            // This has no dependencies. Because it is a single, one instance and any state it
            // holds are shared by every consumer.
            ManualLocationSource()
        }


        single<UserRemoteDataSource> { UserRemoteDataSource(get(), get()) }

// User location local data source
        single<UserLocationLocalDataSource> {
             UserLocationLocalDataSource(get())
        }

        single<Perks101DataSource> {
            Perks101DataSource()
        }
        // Permission Provider
        single<PermissionDataSource> { PermissionDataSource(get()) }
        // This is registered separately from PermissionDataSource, so each gets its own singleton
        // instance.
        single<PermissionsLocalDataSource> { PermissionsLocalDataSource(get()) }

    }
}
