package com.evtabex.abenity.domain.storage

import android.net.Uri
import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.domain.model.user.UserLocationModel
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.domain.model.program.ProgramFlags
import com.evtabex.abenity.domain.model.program.ProgramNode
import com.evtabex.abenity.models.Filter
import com.evtabex.abenity.models.SortType
import com.evtabex.abenity.callbacks.Refreshable

interface SearchFilterState {

    val programConfig: ProgramConfig?

    fun saveProgramConfig(settings: ProgramConfig)

    fun clearProgramConfig()

    val isSelectionMode: Boolean

    fun refresh()

    val category: String?
    val sortKey: String

    var itemCount: Int

    val authToken: AuthToken?

    fun saveAuthToken(tokenModel: AuthToken)

    var sortType: SortType

    var filter: Filter

    var queryFlags: Filter

    var imageUri: Uri?

    val items: List<ProgramNode>

    val subtitle: String?

    val filterTag: String?

    val selectedPositions: Set<Int>

    fun markSeen(position: Int)

    fun moveToTop(position: Int)

    fun setProgramFlags(flags: ProgramFlags)

    fun updatePermission(permission: ProgramFlags)

    fun hasCachedQuery(query: String): Boolean

    fun updateItem(item: Any?)

    fun setPayload(item: Any?)

    fun isFiltered(): Boolean

    fun checkFilter(): Boolean

    val hasMore: Boolean

    fun observeTitle(): LiveData<String>

    val userLocation: UserLocationModel?

    var currentPage: Int

    val pendingItems: List<Refreshable>

    fun loadPage()

    fun dismissDialog()

    /**
     * Holds Long item ids, separate from the Int list positions in selectedPositions.
     */
    var selectedIds: Set<Long>
    fun clearSelection()
    fun applyFilters()
    fun resetFilters()
    fun addFilterTag(tag: String)
    fun removeFilter(tag: String)

    fun observeItems(): LiveData<List<ProgramNode>>

    fun clearItems()
    val title: String

    var query: String

    /** Stamps a perk alert as shown now; isFavorite then reports it for 30 days. */
    fun setTitle(alert: String)

    fun observeProgramConfig(): LiveData<ProgramConfig>

    val isEmpty: Boolean

    val isRefreshingState: Boolean

    /**
     * Always refreshes; call setItemsWithRefresh with false to replace the items without a
     * refresh.
     */
    fun setItems(items: List<ProgramNode>?) = setItemsWithRefresh(items, true)

    fun setItemsWithRefresh(items: List<ProgramNode>?, refresh: Boolean)

    fun setUserLocationWithRefresh(location: UserLocationModel, refresh: Boolean)
    /**
     * Takes only a non-null location and always refreshes; use setUserLocationWithRefresh to pass
     * null or skip the refresh.
     */
    fun setUserLocation(location: UserLocationModel) =
        setUserLocationWithRefresh(location, true)

    fun observeUserLocation(): LiveData<UserLocationModel>

    fun selectItem(id: Long)

    val selectedItemId: Long

    val lastUpdated: Long

    fun setSelectionEnabled(enabled: Boolean)

    fun isOffline(): Boolean

    fun isFavorite(itemId: String): Boolean

    fun clearError()

    fun observeLoading(): LiveData<Boolean>

    fun observeRefreshing(): LiveData<Boolean>

    fun observeFlags(): LiveData<ProgramFlags>

    val categories: LiveData<List<ProgramNode>>
    val settings: LiveData<ProgramConfig>
    val savedLocation: LiveData<UserLocationModel>
    val useCurLocation: LiveData<Boolean>
    val selectedCity: LiveData<String>
    val notificationsEnabled: LiveData<Boolean>
    val permission: LiveData<ProgramFlags>

    fun setRefreshingState(refreshing: Boolean)
}
