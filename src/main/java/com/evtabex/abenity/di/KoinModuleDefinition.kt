package com.evtabex.abenity.di

import com.evtabex.abenity.ui.fragment.flexibleregistration.RegistrationViewModel
import com.evtabex.abenity.ui.fragment.scan.ScanToJoinViewModel
import com.evtabex.abenity.viewmodel.auth.AuthViewModel
import com.evtabex.abenity.viewmodel.categories.CategoryViewModel
import com.evtabex.abenity.viewmodel.home.AdvertisementViewModel
import com.evtabex.abenity.viewmodel.home.ManualLocationViewModel
import com.evtabex.abenity.viewmodel.home.UserViewModel
import com.evtabex.abenity.viewmodel.settings.PermissionsViewModel
import com.evtabex.abenity.viewmodel.settings.SettingsCategoriesViewModel
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import com.evtabex.abenity.viewmodel.tutorial.Perks101ViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

// Module declaration that registers the app's view models
internal object KoinModuleDefinition : (Module) -> Unit {
    private fun defineModules(module: Module) {
        // Each get() resolves one constructor argument by type from the Koin graph when the view
        // model is first requested, so a missing registration fails then, not at startup.
        // The factory objects build the view models whose constructors take several dependencies.
        module.viewModel<RegistrationViewModel>(definition = RegistrationViewModelFactory)
        module.viewModel<ScanToJoinViewModel>(definition = ScanToJoinViewModelFactory)
        module.viewModel<AuthViewModel>(definition = AuthViewModelFactory)
        module.viewModel<SettingsViewModel>(definition = SettingsViewModelFactory)
        module.viewModel<SettingsCategoriesViewModel>(definition = SettingsCategoriesViewModelFactory)
        module.viewModel { CategoryViewModel(get()) }
        module.viewModel { AdvertisementViewModel(get(), get()) }
        module.viewModel<ManualLocationViewModel>(definition = ManualLocationViewModelFactory)
        module.viewModel<UserViewModel>(definition = UserViewModelFactory)
        module.viewModel<Perks101ViewModel>(definition = Perks101ViewModelFactory)
        module.viewModel<PermissionsViewModel>(definition = PermissionsViewModelFactory)
    }

    /**
     * Implementing (Module) -> Unit lets this object be passed where a module body is expected;
     * invoke only forwards to defineModules.
     */
    override operator fun invoke(module: Module) {
        defineModules(module)
    }
}
