/*
 * Exposes the location preferences and the selected city as LiveData together with matching
 * setters. It also wraps a stored location update time that is used to decide when a refresh is
 * due.
 */
package com.evtabex.abenity.data.datasource

import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.user.UserLocationModel
import com.evtabex.abenity.domain.storage.LocalStorage

/**
 * Location, domain and filter state all live in the local storage; this class holds none of
 * them.
 */
open class UserLocationLocalDataSource(private val localStorage: LocalStorage) {
    open fun observeUseCurrentLocation(): LiveData<Boolean> = localStorage.observeUseCurrentLocation()
    open fun setUseCurrentLocation(enable: Boolean) = localStorage.setUseCurrentLocation(enable)
    open fun observeSelectedCity(): LiveData<String> = localStorage.observeSelectedCity()
    open fun observeUserLocation(): LiveData<UserLocationModel> = localStorage.observeUserLocation()
    open fun saveUserLocation(userLocationModel: UserLocationModel) =
            localStorage.setUserLocation(userLocationModel)

    open fun setSelectedCity(name: String) = localStorage.setSelectedCity(name)

    /**
     * apply = true clears the stored update time, while false stamps it. isLocationUpdateDue then
     * reads that same stored value, so the choice here changes its result.
     */
    fun applyOrResetFilters(apply: Boolean) {
        if (apply) {
            localStorage.clearLocationUpdateTime()
        } else {
            localStorage.stampLocationUpdateTime()
        }
    }

    /**
     * The answer comes entirely from local storage, reflecting the update time that
     * applyOrResetFilters last cleared or stamped.
     */
    fun isLocationUpdateDue() = localStorage.isLocationUpdateDue()

}
