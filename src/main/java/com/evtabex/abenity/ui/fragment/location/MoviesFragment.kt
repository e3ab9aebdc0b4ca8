/*
 * Web screen whose first page depends on the user's location: loadInitialUrl starts observing the
 * location result, then asks for the location, and each successful result becomes a geo URL
 * carrying the postal code and city name as query parameters, which is then loaded. Header and
 * menu are on, zoom is off, and the menu comes from menu_main.
 */
package com.evtabex.abenity.ui.fragment.location

import android.net.Uri
import androidx.lifecycle.Observer
import com.abenity.RichardHarrisLaw.R
import com.evtabex.abenity.domain.model.user.UserLocationModel
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.ui.fragment.web.WebViewFragment
import com.evtabex.abenity.viewmodel.home.UserViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen showing mobile browser content.
 */
class MoviesFragment : WebViewFragment() {
    private val userViewModel by viewModel<UserViewModel>()

    /**
     * Nothing in this class assigns it after initialisation, so zoom stays off.
     */
    private var showZoom: Boolean = false
    private val showHeader: Boolean = true
    private val menuEnabled: Boolean = true

    override val shouldShowHeader: Boolean
        get() = showHeader

    override val isMenuEnabled: Boolean
        get() = menuEnabled

    override val shouldShowZoom: Boolean
        get() = showZoom

    /**
     * The observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed. It
     * is registered before getLocation() is called so the result reaches openGeoUrl.
     */
    override fun loadInitialUrl() {
        // Every Success the LiveData delivers loads the page again, so a later location update
        // replaces whatever page is shown.
        userViewModel.userLocationResult.observe(viewLifecycleOwner, Observer { result ->
            openGeoUrl(result)
        })

        userViewModel.getLocation()
    }

    override val menuResId: Int
        get() = R.menu.menu_main

    private fun openGeoUrl(result: Result<UserLocationModel>) {
        // Only a successful result loads a page. Loading or error results leave the web view
        // untouched.
        if (result is Result.Success) {
            val location = result.data

            // appendQueryParameter encodes each value, so spaces or symbols in the postal code or
            // name stay within their parameter.
            val geoUrl = Uri.parse("https://m.movies.example/includes/geo")
                    .buildUpon()
                    .appendQueryParameter("zip", location.postalCode)
                    .appendQueryParameter("city", location.name)
                    .build()
                    .toString()
            loadUrl(geoUrl)
        }
    }

}
