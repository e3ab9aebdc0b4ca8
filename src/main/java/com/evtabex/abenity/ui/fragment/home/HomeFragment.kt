/*
 * Home screen that lists advertisements and titles the toolbar from program settings. initViews
 * starts both loads. The base list observes the advertisement feed through dataSource, while
 * onCreate subscribes to the settings result so that a successful config rewrites the toolbar
 * title. Taps are wired in onAdapterReady.
 */
package com.evtabex.abenity.ui.fragment.home

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.model.advertisement.Advertisement
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.activity.main.MainActivity
import com.evtabex.abenity.ui.fragment.BaseListFragment
import com.evtabex.abenity.util.StringUtils
import com.evtabex.abenity.util.UiConstants
import com.evtabex.abenity.viewmodel.home.AdvertisementViewModel
import com.evtabex.abenity.viewmodel.settings.SettingsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : BaseListFragment<MainActivity, Advertisement, HomeAdapter>(R.layout.fragment_default_list_view) {

    private val feedViewModel: AdvertisementViewModel by viewModel()
    private val headerViewModel: SettingsViewModel by viewModel()

    override val dataSource: LiveData<Result<List<Advertisement>>> get() = feedViewModel.advertisement

    override fun onAdapterReady() {
        super.onAdapterReady()
        // A tap only passes the advertisement's link string to the feed view model to handle.
        adapter.advertisementListener = object : AdvertisementClickListener {
            override fun onAdvertisementClick(advertisement: Advertisement) {
                feedViewModel.handleAdvertisementLink(advertisement.link)
            }
        }
    }

    override fun initViews() {
        feedViewModel.loadAdvertisement()
        headerViewModel.loadSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeHeader()
    }

    override fun onResume() {
        super.onResume()
        logScreen("Ads View")
    }

    override fun createAdapter(): HomeAdapter {
        return HomeAdapter()
    }

    private fun observeHeader() {
        // Registered in onCreate with the fragment as lifecycle owner. It receives the latest
        // settings once the fragment is started and is removed when the fragment is destroyed.
        headerViewModel.settingsResult.observe(this, Observer {
            onHeaderState(this, it)
        })
    }

    private fun onHeaderState(fragment: HomeFragment, result: Result<ProgramConfig>) {
        // Only a success updates the title; any other result leaves the current title showing.
        if (result is Result.Success) {
            fragment.updateToolbarTitle(result.data)
        }
    }

    fun updateToolbarTitle(config: ProgramConfig?) {
        val toolbar = toolbar
        if (toolbar != null) {
            // A config gives its capitalized usersTitle followed by " Perks", formatted with
            // UiConstants.locale. A null config falls back to the base toolbarTitle. Nothing
            // happens while the toolbar is absent.
            val title =
                if (config != null) java.lang.String
                    .format(
                        UiConstants.locale,
                        "%s Perks",
                        StringUtils.capitalize(config.usersTitle)
                    ) else super.toolbarTitle
            toolbar.title = title
        }
    }
}
