/*
 * Loads advertisements into observable LiveData and turns a tapped advertisement link into
 * navigation. loadAdvertisement runs fetchItems in the view model scope. It publishes either the
 * items as a success or the thrown exception as a failure. handleAdvertisementLink takes the
 * link's url query parameter. If that url is on the login domain, it is parsed into a listing type
 * and offer and routed to the home detail screen. Any other url opens in the browser.
 */
package com.evtabex.abenity.viewmodel.home

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtabex.abenity.domain.model.advertisement.Advertisement
import com.evtabex.abenity.domain.repository.ItemListRepository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.result.Result
import com.evtabex.abenity.router.OpenTarget
import com.evtabex.abenity.router.Router
import com.evtabex.abenity.router.Screen
import com.evtabex.abenity.ui.fragment.home.listing.ListingType
import com.evtabex.abenity.util.UiConstants
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AdvertisementViewModel(private val repository: ItemListRepository, private val localStorage: LocalStorage): ViewModel() {

    private val mutableAdvertisement = MutableLiveData<Result<List<Advertisement>>>()
    val advertisement: LiveData<Result<List<Advertisement>>> = mutableAdvertisement

    fun loadAdvertisement() {
        // The handler turns anything fetchItems throws into a Failure for observers. value is set
        // directly, which works because viewModelScope runs on the main dispatcher.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            mutableAdvertisement.value = Result.failure(exception)
        }
        viewModelScope.launch(exceptionHandler) {
            mutableAdvertisement.value = Result.success(repository.fetchItems())
        }
    }

    fun handleAdvertisementLink(advertisementLink: String) {
        // Links that do not contain the login domain are ignored.
        if (!advertisementLink.contains(getBaseUrl()!!)) return

        // The destination comes from the link's url query parameter, which this code requires to
        // be present.
        val url = Uri.parse(advertisementLink).getQueryParameter("url")!!
        if (url.contains(getBaseUrl()!!)) {
            val uri = Uri.parse(url)
            // Path segment 1 names the listing type. For a path /a/b/c/d the type string is b. A
            // missing or unparseable type ends the method without navigating.
            val listingType: String = uri.pathSegments.getOrNull(1) ?: return
            val type: ListingType = ListingType.parse(listingType) ?: return
            val bundle = Bundle()
            if (type == ListingType.CATEGORY) {
                // Joins all path segments after the listing type into one slug
                var slug = ""
                // For example, segments [a, b, c, d] give the slug "c/d". With no segments after
                // the type, the slug stays empty.
                for (i in 2 until uri.pathSegments.size) {
                    slug = if (TextUtils.isEmpty(slug))
                        uri.pathSegments[i]
                    else
                        String.format(UiConstants.locale, "%s/%s", slug, uri.pathSegments[i])
                }
                bundle.putString(BUNDLE_OFFER, slug)
            } else if (type == ListingType.VENDOR || type == ListingType.OFFER || type == ListingType.BRANDS) {
                // These types use only the last path segment. Any other type puts no BUNDLE_OFFER
                // in the bundle.
                bundle.putString(BUNDLE_OFFER, uri.lastPathSegment)
            }

            // The type is passed as its enum ordinal, so the receiver must map it back using the
            // same ListingType order.
            bundle.putInt(BUNDLE_SCREEN_TYPE, type.ordinal)

            Router.getInstance().showScreen(Screen.HOME_DETAIL, bundle, true)
        } else {
            Router.getInstance().openUrl(OpenTarget.BROWSER, url, null, false)
        }
    }

    fun getBaseUrl(): String? = localStorage.loginDomain

    companion object {
        const val BUNDLE_SCREEN_TYPE = "BUNDLE_SCREEN_TYPE"
        const val BUNDLE_OFFER = "BUNDLE_OFFER"
    }
}
