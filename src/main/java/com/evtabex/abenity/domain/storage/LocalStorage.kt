/*
 * Declares the app's stored local state behind one interface: program config and flags, auth
 * token, category items, user location and city, notification and perk-alert records, filters and
 * sort. Many values come both as a plain property or setter and as an observe function or LiveData
 * property, so screens can read a value once or follow its changes. setItems and setUserLocation
 * are default methods that call their WithRefresh variants with refresh set to true.
 */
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

interface LocalStorage {

    /**
     * Nullable, so callers must handle the case where no config is available.
     */
    val programConfig: ProgramConfig?

    fun saveProgramConfig(settings: ProgramConfig)

    fun clearProgramConfig()

    val isLoggedIn: Boolean

    fun refresh()

    val loginDomain: String?
    val domain: String

    var perks101Page: Int

    /**
     * Nullable, so callers must handle having no token; saveAuthToken stores one and
     * clearAuthToken removes it.
     */
    val authToken: AuthToken?

    fun saveAuthToken(tokenModel: AuthToken)

    var sortType: SortType

    var filter: Filter

    var savedFilter: Filter

    var deepLinkUri: Uri?

    val items: List<ProgramNode>

    val subtitle: String?

    val selectedCityName: String?

    val shownNotificationIds: Set<Int>

    /**
     * Together with removeShownNotificationId, the only way this interface changes
     * shownNotificationIds, which is read-only.
     */
    fun addShownNotificationId(id: Int)

    fun removeShownNotificationId(id: Int)

    fun setProgramFlags(flags: ProgramFlags)

    fun updatePermission(permission: ProgramFlags)

    fun isTutorialShown(username: String): Boolean

    /**
     * Listeners are typed Any?, so nothing in this interface limits what can be registered or
     * whether null is accepted.
     */
    fun removeListener(listener: Any?)

    fun addListener(listener: Any?)

    fun isLocationUpdateDue(): Boolean

    fun isLocationUpdateStale(): Boolean

    val isDisclosureShown: Boolean

    fun observeSelectedCity(): LiveData<String>

    val userLocation: UserLocationModel?

    var openCount: Int

    val pendingItems: List<Refreshable>

    fun setDisclosureShown()

    fun clearAll()

    /**
     * Holds Long item ids, separate from the Int notification ids in shownNotificationIds.
     */
    var selectedIds: Set<Long>
    fun removeExpiredPerkAlerts()
    fun clearLocationUpdateTime()
    fun stampLocationUpdateTime()
    fun setSelectedCity(displayName: String)
    fun setTutorialShown(username: String)

    fun observeItems(): LiveData<List<ProgramNode>>

    fun clearAuthToken()
    val programHost: String

    var programDomain: String

    /** Stamps a perk alert as shown now; isPerkAlertShown then reports it for 30 days. */
    fun markPerkAlertShown(title: String)

    fun observeProgramConfig(): LiveData<ProgramConfig>

    val isEmpty: Boolean

    val isNotificationsEnabled: Boolean

    /**
     * Always refreshes; call setItemsWithRefresh with false to replace the items without a
     * refresh.
     */
    fun setItems(items: List<ProgramNode>?) = setItemsWithRefresh(items, true)

    /**
     * items is nullable here, as in setItems, so each implementation decides what a null list
     * does.
     */
    fun setItemsWithRefresh(items: List<ProgramNode>?, refresh: Boolean)

    fun setUserLocationWithRefresh(location: UserLocationModel, refresh: Boolean)
    /**
     * Takes only a non-null location and always refreshes; use setUserLocationWithRefresh to pass
     * null or skip the refresh.
     */
    fun setUserLocation(location: UserLocationModel) =
        setUserLocationWithRefresh(location, true)

    fun observeUserLocation(): LiveData<UserLocationModel>

    fun setNextNotificationDate(time: Long)

    val selectedItemId: Long

    val nextNotificationDate: Long

    fun setUseCurrentLocation(enabled: Boolean)

    fun isUsingCurrentLocation(): Boolean

    fun isPerkAlertShown(title: String): Boolean

    fun clearError()

    fun observeUseCurrentLocation(): LiveData<Boolean>

    fun observeNotificationsEnabled(): LiveData<Boolean>

    fun observeFlags(): LiveData<ProgramFlags>

    /**
     * Read-only LiveData views of the stored state; callers can observe them but cannot set values
     * through the LiveData type.
     */
    val categories: LiveData<List<ProgramNode>>
    val settings: LiveData<ProgramConfig>
    val savedLocation: LiveData<UserLocationModel>
    val useCurLocation: LiveData<Boolean>
    val selectedCity: LiveData<String>
    val notificationsEnabled: LiveData<Boolean>
    val permission: LiveData<ProgramFlags>

    fun setNotificationsEnabled(enabled: Boolean)
}
