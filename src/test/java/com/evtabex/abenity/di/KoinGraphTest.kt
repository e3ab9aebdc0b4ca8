/*
 * Starts the real application under Robolectric and asks its Koin container for every listed view
 * model, repository, data source and service by class. Koin throws when a definition or one of its
 * dependencies is missing, so the loop fails on the first class that does not resolve. The final
 * checks tie the application's own fields to the graph: its localStorage must be the instance Koin
 * hands out. stopKoin after each test lets the next application start Koin afresh.
 */
package com.evtabex.abenity.di

import com.evtabex.abenity.TheApplication
import com.evtabex.abenity.data.datasource.AdvertisementDataSource
import com.evtabex.abenity.data.datasource.AuthDataSource
import com.evtabex.abenity.data.datasource.CategoriesDataSource
import com.evtabex.abenity.data.datasource.ManualLocationSource
import com.evtabex.abenity.data.datasource.PermissionDataSource
import com.evtabex.abenity.data.datasource.PermissionsLocalDataSource
import com.evtabex.abenity.data.datasource.SettingsDataSource
import com.evtabex.abenity.data.datasource.SettingsLocalDataSource
import com.evtabex.abenity.data.datasource.UserLocationLocalDataSource
import com.evtabex.abenity.data.datasource.UserRemoteDataSource
import com.evtabex.abenity.data.location.LocationUpdater
import com.evtabex.abenity.domain.repository.AuthRepository
import com.evtabex.abenity.domain.repository.CouponRepository
import com.evtabex.abenity.domain.repository.ItemListRepository
import com.evtabex.abenity.domain.repository.LocationRepository
import com.evtabex.abenity.domain.repository.SettingsRepository
import com.evtabex.abenity.domain.repository.UserLocationRepository
import com.evtabex.abenity.domain.repository.UserStateRepository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.network.NetworkManager
import com.evtabex.abenity.data.datasource.Perks101DataSource
import com.evtabex.abenity.domain.repository.Perks101Repository
import com.evtabex.abenity.ui.fragment.flexibleregistration.RegistrationViewModel
import com.evtabex.abenity.ui.fragment.scan.ScanToJoinViewModel
import com.evtabex.abenity.viewmodel.auth.AuthViewModel
import com.evtabex.abenity.viewmodel.home.AdvertisementViewModel
import com.evtabex.abenity.viewmodel.tutorial.Perks101ViewModel
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import com.evtabex.abenity.viewmodel.home.ManualLocationViewModel
import com.evtabex.abenity.viewmodel.home.UserViewModel
import com.evtabex.abenity.viewmodel.settings.PermissionsViewModel
import com.evtabex.abenity.viewmodel.settings.SettingsCategoriesViewModel
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import com.evtabex.abenity.data.network.api.ApiService
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.reflect.KClass

/**
 * The application from the manifest starts Koin, and every part a screen asks for resolves.
 */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {

    /**
     * Koin refuses to start while a global instance is running, so without this the next test's
     * application would fail at startup.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun applicationStartsWithAWholeGraph() {
        // Robolectric has already created the manifest's application, which started Koin. The cast
        // fails if the manifest names another class.
        val app = RuntimeEnvironment.getApplication() as TheApplication
        val koin = GlobalContext.get()
        // Each class is resolved with no qualifier and no parameters. The cast to KClass<Any> is
        // needed because the list holds KClass<out Any>, and the simple name labels any null
        // result.
        listOf(
            AuthViewModel::class, SettingsViewModel::class, SettingsCategoriesViewModel::class,
            CategoryViewModel::class, ManualLocationViewModel::class, UserViewModel::class,
            PermissionsViewModel::class, RegistrationViewModel::class, ScanToJoinViewModel::class,
            AdvertisementViewModel::class, Perks101ViewModel::class, Perks101Repository::class,
            Perks101DataSource::class,
            AuthRepository::class, SettingsRepository::class, CouponRepository::class,
            ItemListRepository::class, LocationRepository::class, UserLocationRepository::class,
            UserStateRepository::class,
            AuthDataSource::class, SettingsDataSource::class, SettingsLocalDataSource::class,
            CategoriesDataSource::class, AdvertisementDataSource::class, ManualLocationSource::class,
            UserRemoteDataSource::class, UserLocationLocalDataSource::class, PermissionDataSource::class,
            PermissionsLocalDataSource::class, LocationUpdater::class, NetworkManager::class,
            ApiService::class
        ).forEach { assertNotNull(it.simpleName, koin.get<Any>(it as KClass<Any>, null, null)) }

        // assertSame compares identity, so this passes only when the application holds the very
        // instance Koin serves, not an equal copy.
        assertSame(koin.get<LocalStorage>(), app.localStorage)
        // The image loader is checked only for being set, not against the graph.
        assertNotNull(app.imageLoader)
    }
}
