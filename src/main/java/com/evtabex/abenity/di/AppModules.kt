/*
 * Builds the app's Koin modules: data-layer singletons and an image loader are declared here,
 * while view model, domain and network definitions are added by helper calls that receive the
 * module under construction. Each `single` is created lazily on first request and then shared.
 * Each `get()` resolves a constructor argument by type from whichever modules are loaded
 * alongside, so these modules only work when loaded together.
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
import com.evtabex.abenity.network.GlideImageLoader
import com.evtabex.abenity.network.NetworkManager
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import com.evtabex.abenity.di.DomainModule.defineDomainModule
import com.evtabex.abenity.di.NetworkModule.declareDefinitions

object AppModules {

    val viewModelModule = module {
        // Receives this module's DSL scope, so whatever it declares lands in viewModelModule.
        KoinModuleDefinition(this)
    }

    val dataModule = module {
        single<NetworkManager> {
            // Bound under the NetworkManager interface, so dependents must ask for that type
            // rather than BackgroundNetworkManager.
            BackgroundNetworkManager.getInstance(androidApplication())
        }

        single { UserRemoteDataSource(get(), get()) }

        single { UserLocationLocalDataSource(get()) }

        single { Perks101DataSource() }

        single { PermissionDataSource(get()) }

        single { PermissionsLocalDataSource(get()) }

        // Registered only as LocalStorage, so requesting PreferencesStore by its own type won't
        // resolve from this definition.
        single<LocalStorage> { PreferencesStore(get(), get()) }

        // Only the LocationUpdater interface is bound; asking for LocationUpdaterImpl directly
        // won't resolve.
        single<LocationUpdater> { LocationUpdaterImpl(get()) }

        single { AuthDataSource(get(), get()) }

        single { SettingsDataSource(get()) }

        single { SettingsLocalDataSource(get()) }

        single { CategoriesDataSource(get(), get()) }

        single { AdvertisementDataSource(get(), get()) }

        // Built with no dependencies and shared, so any state it holds is seen by every consumer.
        single { ManualLocationSource() }
    }

    val apiModule = module {
    }

    val storageModule = module {
    }

    /**
     * The repositories the view models ask for, by their domain interfaces.
     */
    val domainModule = module {
        // Takes the scope explicitly, while declareDefinitions below is called with the module as
        // its receiver.
        defineDomainModule(this)
    }

    /**
     * The Retrofit API the repositories' data sources call, with its client, Gson and interceptors.
     */
    val networkModule = module {
        declareDefinitions()
    }

    val imageLoaderModule = module {
        // Bound by its concrete type, so consumers must request GlideImageLoader itself.
        single {
            GlideImageLoader(androidApplication())
        }
    }
}
