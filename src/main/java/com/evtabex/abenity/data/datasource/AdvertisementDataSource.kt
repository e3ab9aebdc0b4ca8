package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.data.entity.network.advertisment.AdvertisementResponse
import com.evtabex.abenity.data.network.api.ApiService
import com.evtabex.abenity.domain.storage.LocalStorage

open class AdvertisementDataSource(private val api: ApiService,
                              private val localStorage: LocalStorage) {


    /**
     * Every request sends the login domain held in local storage at call time; callers
     * cannot override it.
     */
    open suspend fun fetchAdvertisements(): List<AdvertisementResponse> {
        val domain = localStorage.domain

        return api.getAdvertisements(domain, 76, 48)
    }
}
