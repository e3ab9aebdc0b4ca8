package com.evtabex.abenity.data.datasource

import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.user.UserLocationModel
import com.evtabex.abenity.domain.storage.SearchFilterState

/**
 * Location, title and filter state all live in the shared filter state; this class holds none of
 * them.
 */
open class UserLocationLocalDataSource(private val localStorage: SearchFilterState) {
    open fun observeLoading(): LiveData<Boolean> = localStorage.observeLoading()
    open fun setSelectionEnabled(enable: Boolean) = localStorage.setSelectionEnabled(enable)
    open fun observeTitle(): LiveData<String> = localStorage.observeTitle()
    open fun observeUserLocation(): LiveData<UserLocationModel> = localStorage.observeUserLocation()
    open fun saveUserLocation(userLocationModel: UserLocationModel) =
            localStorage.setUserLocation(userLocationModel)

    open fun addFilterTag(name: String) = localStorage.addFilterTag(name)

    /**
     * True applies the filters and false resets them; there is no case that leaves them untouched.
     */
    fun applyOrResetFilters(apply: Boolean) {
        if (apply) {
            localStorage.applyFilters()
        } else {
            localStorage.resetFilters()
        }
    }

    /**
     * Read from the shared state at call time; nothing is cached here.
     */
    fun isFiltered() = localStorage.isFiltered()

}
