/*
 * Callback through which the home list reports a tapped advertisement to its owner.
 */
package com.evtabex.abenity.ui.fragment.home

import com.evtabex.abenity.domain.model.advertisement.Advertisement

interface AdvertisementClickListener {
    fun onAdvertisementClick(advertisement: Advertisement)
}
