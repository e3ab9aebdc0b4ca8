package com.evtabex.abenity.data.preferences

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.domain.model.user.UserLocationModel
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.domain.model.program.ProgramFlags
import com.evtabex.abenity.domain.model.program.ProgramNode
import com.evtabex.abenity.domain.storage.SearchFilterState
import com.evtabex.abenity.models.Filter
import com.evtabex.abenity.models.FilterType
import com.evtabex.abenity.models.SortType
import com.evtabex.abenity.callbacks.ActionCallback
import com.evtabex.abenity.callbacks.LoadCallback
import com.evtabex.abenity.callbacks.Marker
import com.evtabex.abenity.callbacks.Refreshable
import com.evtabex.abenity.callbacks.SettingsListener
import com.evtabex.abenity.callbacks.Tag
import com.evtabex.abenity.util.getLongOrNull
import java.util.concurrent.TimeUnit

class PreferencesStore(context: Context, private val gson: Gson) : SearchFilterState {

    /**
     * These string values are the stored keys. Changing one makes previously saved data unreadable
     * under it.
     */
    companion object {
        private const val KEY_TOKEN = "token"
        private const val KEY_CATEGORY_FILTER = "shown_for"
        private const val KEY_REFRESH_PERK = "c_open_c"
        private const val KEY_SELECTED_CATEGORY_ID = "saved_location"
        private const val KEY_FILTER = "filter"
        private const val KEY_SORT_ID = "sort_type"
        private const val KEY_IS_SORT_USED = "use_cur_location"
        private const val KEY_SELECTED_NAME = "selected_city"
        private const val KEY_SELECTED_INDEX = "selected_perks"
        private const val KEY_IS_MANUAL_REFRESH_ENABLED = "is_notifications_enabled"
        private const val KEY_SELECTED_IDS = "notification_category_ids"
        private const val KEY_INITIALIZE_TIME = "next_notification_date"
        private const val KEY_IS_FIRST_INITIALIZE = "next_disclosure"
        private const val KEY_SHOW_POS = "notification_ids"
        private const val KEY_SETTINGS_KEY = "settings"
        private const val KEY_CATEGORY_KEY = "categories"
        private const val KEY_LAST_MODIFIED = "LOCATION_LATEST_REMOTE_UPDATE"
        private val RETENTION_PERIOD_MILLIS = TimeUnit.DAYS.toMillis(30)
    }

    private val prefs = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE)

    /**
     * Kept in a separate file, so prefs.clear() does not reach it. dismissDialog clears it
     * explicitly.
     */
    private val perkAlertsPrefs =
        context.getSharedPreferences("recently_perk_alerts_storage", Context.MODE_PRIVATE)

    private val categoryListeners = ArrayList<ActionCallback>()
    private val settingsListeners = ArrayList<SettingsListener>()
    private val refreshables = ArrayList<Refreshable>()
    private val notificationListeners = ArrayList<LoadCallback>()
    private val countListeners = ArrayList<Marker>()
    private val refreshListeners = ArrayList<Tag>()

    // Observables
    private val categoriesData = MutableLiveData<List<ProgramNode>>()
    override val categories: LiveData<List<ProgramNode>> = categoriesData

    private val settingsData = MutableLiveData<ProgramConfig>()
    override val settings: LiveData<ProgramConfig> = settingsData

    private val savedLocationData = MutableLiveData<UserLocationModel>()
    override val savedLocation: LiveData<UserLocationModel> = savedLocationData

    private val useCurLocationData = MutableLiveData<Boolean>()
    override val useCurLocation: LiveData<Boolean> = useCurLocationData

    private val selectedCityData = MutableLiveData<String>()
    override val selectedCity: LiveData<String> = selectedCityData

    private val notificationsEnabledData = MutableLiveData<Boolean>()
    override val notificationsEnabled: LiveData<Boolean> = notificationsEnabledData

    private val permissionData = MutableLiveData<ProgramFlags>()
    override val permission: LiveData<ProgramFlags> = permissionData

    /**
     * Runs after prefs and every MutableLiveData above it are initialized, because these getters
     * read prefs and the fields are posted to. postValue delivers later on the main thread, so
     * observers never see an unset value first.
     */
    init {
        useCurLocationData.postValue(isOffline())
        selectedCityData.postValue(filterTag)
        savedLocationData.postValue(userLocation)
        settingsData.postValue(programConfig)
        notificationsEnabledData.postValue(isRefreshingState)
        categoriesData.postValue(items)
    }

    override var query: String = "perks-portal.example"

    override var filter: Filter
        get() = queryFlags
        set(filter) {
            queryFlags = filter
        }

    override val subtitle: String?
        get() = filterTag

    override val isEmpty: Boolean
        get() = isRefreshingState

    override val selectedItemId: Long
        get() = lastUpdated

    override fun isFiltered() = checkFilter()

    override fun setProgramFlags(flags: ProgramFlags) = updatePermission(flags)

    override fun observeItems() = categories

    override fun observeProgramConfig() = settings

    override fun observeUserLocation() = savedLocation

    override fun observeLoading() = useCurLocation

    override fun observeTitle() = selectedCity

    override fun observeRefreshing() = notificationsEnabled

    override fun observeFlags() = permission

    override var imageUri: Uri? = null

    /**
     * Unparsable JSON yields null instead of throwing.
     */
    override val authToken: AuthToken?
        get() {
            return prefs.getString(KEY_TOKEN, null)
                ?.let { runCatching { gson.fromJson(it, AuthToken::class.java) }.getOrNull() }
        }

    override fun saveAuthToken(tokenModel: AuthToken) {
        prefs.edit { putString(KEY_TOKEN, serialize(tokenModel)) }
    }

    override val title: String get() = query

    override var itemCount: Int
        get() = prefs.getInt(KEY_SELECTED_INDEX, 0)
        set(count) {
            prefs.edit { putInt(KEY_SELECTED_INDEX, count) }
        }

    /**
     * Throws when no token is stored or its domain is null. Read only after a token with a domain
     * was saved.
     */
    override val sortKey: String
        get() = category!!

    override val category: String?
        get() = authToken?.domain

    override val programConfig: ProgramConfig?
        get() {
            return prefs.getString(KEY_SETTINGS_KEY, null)
                ?.let { runCatching { gson.fromJson(it, ProgramConfig::class.java) }.getOrNull() }
        }

    /**
     * Persisted before notifying, so listeners that read programConfig see the new value.
     */
    override fun saveProgramConfig(settings: ProgramConfig) {
        prefs.edit { putString(KEY_SETTINGS_KEY, serialize(settings)) }
        settingsData.postValue(settings)
        settingsListeners.forEach {
            it.onSettingsChanged()
        }
    }

    override fun clearProgramConfig() {
        prefs.edit { remove(KEY_SETTINGS_KEY) }
    }

    override fun hasCachedQuery(username: String): Boolean =
        prefs.getStringSet(KEY_CATEGORY_FILTER, emptySet())
            ?.toSet()
            .orEmpty()
            .contains(username)

    override var currentPage: Int
        get() = prefs.getInt(KEY_REFRESH_PERK, 0)
        set(count) {
            prefs.edit { putInt(KEY_REFRESH_PERK, count) }
        }

    override val userLocation: UserLocationModel?
        get() {
            return prefs.getString(KEY_SELECTED_CATEGORY_ID, null)?.let {
                runCatching { gson.fromJson(it, UserLocationModel::class.java) }.getOrNull()
            }
        }

    override fun updatePermission(permission: ProgramFlags) {
        permissionData.postValue(permission)
    }

    /**
     * Posts the value read back from prefs, so observers get exactly what was persisted.
     */
    override fun setUserLocationWithRefresh(location: UserLocationModel, refresh: Boolean) {
        prefs.edit { putString(KEY_SELECTED_CATEGORY_ID, serialize(location)) }
        savedLocationData.postValue(userLocation)
    }

    /**
     * A null list serializes to null, which removes the key. Observers then get an empty list,
     * matching what items returns. Listeners run only when refresh is true.
     */
    override fun setItemsWithRefresh(items: List<ProgramNode>?, refresh: Boolean) {
        prefs.edit { putString(KEY_CATEGORY_KEY, serialize(items)) }

        categoriesData.postValue(items ?: emptyList())

        if (refresh) {
            categoryListeners.forEach { it.run() }
        }
    }

    /**
     * Missing, empty or unparsable JSON all give an empty list. The TypeToken supplies the element
     * type that erasure hides from Gson.
     */
    override val items: List<ProgramNode>
        get() {
            val json = prefs.getString(KEY_CATEGORY_KEY, null)
            return if (json.isNullOrEmpty()) emptyList()
            else runCatching<List<ProgramNode>> {
                gson.fromJson(json, CategoryListToken().type)
            }.getOrElse { emptyList() }
        }

    override fun clearItems() {
        prefs.edit { remove(KEY_TOKEN) }
    }

    override var queryFlags: Filter
        get() {
            Log.d("TESTTAG", "GETTING")
            return prefs.getString(KEY_FILTER, null)
                ?.let { runCatching { gson.fromJson(it, Filter::class.java) }.getOrNull() }
                ?: Filter(FilterType.SHOW_ALL)
        }
        set(filter) {
            prefs.edit { putString(KEY_FILTER, serialize(filter)) }
        }

    override var sortType: SortType
        get() = prefs.getString(KEY_SORT_ID, null)
            ?.let { runCatching { gson.fromJson(it, SortType::class.java) }.getOrNull() }
            ?: SortType.DISTANCE
        set(offerSortType) {
            prefs.edit { putString(KEY_SORT_ID, serialize(offerSortType)) }
        }

    /**
     * Defaults to true when never set.
     */
    override fun isOffline(): Boolean = prefs.getBoolean(KEY_IS_SORT_USED, true)

    override fun setSelectionEnabled(enabled: Boolean) {
        prefs.edit { putBoolean(KEY_IS_SORT_USED, enabled) }
        useCurLocationData.value = enabled
    }

    override val filterTag: String?
        get() = prefs.getString(KEY_SELECTED_NAME, null)

    override fun addFilterTag(displayName: String) {
        prefs.edit { putString(KEY_SELECTED_NAME, displayName) }
        selectedCityData.postValue(filterTag)
    }

    /**
     * Adds username to the stored set, so hasCachedQuery(username) is true afterwards. A new set
     * is written because the set returned by getStringSet must not be modified.
     */
    override fun removeFilter(username: String) {
        prefs.edit {
            val existing = prefs.getStringSet(KEY_CATEGORY_FILTER, emptySet()) ?: emptySet()
            val updated = existing + username
            putStringSet(KEY_CATEGORY_FILTER, updated)
        }
    }

    override val isRefreshingState: Boolean
        get() = prefs.getBoolean(KEY_IS_MANUAL_REFRESH_ENABLED, true)

    override fun setRefreshingState(enabled: Boolean) {
        prefs.edit { putBoolean(KEY_IS_MANUAL_REFRESH_ENABLED, enabled) }
        notificationsEnabledData.postValue(enabled)
        notificationListeners.forEach {
            it.onLoaded()
        }
    }

    /**
     * Nothing stored, or an empty set, falls back to every current item id and saves that. An
     * empty selection therefore comes back as "all" on the next read.
     */
    override var selectedIds: Set<Long>
        get() {
        val stringSet = prefs.getStringSet(KEY_SELECTED_IDS, null)

        return if (stringSet.isNullOrEmpty()) {
            val allIds = items.map { it.id }.toSet()
            selectedIds = allIds
            allIds
        } else {
            stringSet.map { it.toLong() }.toSet()
        }
    }
        set(ids) {
        prefs.edit {
            putStringSet(KEY_SELECTED_IDS, ids.map { it.toString() }.toSet())
        }
    }

    override fun clearError() {
        // Only reads the counter; the editor is applied without changes.
        prefs.edit {
            currentPage
        }
    }

    override fun setTitle(alert: String) {
        perkAlertsPrefs.edit {
            putLong(alert, System.currentTimeMillis())
        }
    }

    override fun isFavorite(alert: String): Boolean {
        val timestamp = perkAlertsPrefs.getLongOrNull(alert) ?: return false

        return isWithinRetentionWindow(timestamp)
    }

    /**
     * RETENTION_PERIOD_MILLIS is 2,592,000,000 ms. A stamp 31 days old is outside the window. A
     * stamp in the future gives a negative difference and counts as inside.
     */
    private fun isWithinRetentionWindow(timestamp: Long): Boolean {
        val now = System.currentTimeMillis()

        return (now - timestamp) < RETENTION_PERIOD_MILLIS
    }

    fun clearAlerts() {
        perkAlertsPrefs.edit { clear() }
    }

    /**
     * Removes only Long entries older than the retention window. Entries of any other type are
     * left alone.
     */
    override fun clearSelection() {
        perkAlertsPrefs.all.forEach { (key, value) ->
            if (value is Long && !isWithinRetentionWindow(value)) {
                perkAlertsPrefs.edit {
                    remove(key)
                }
            }
        }
    }

    override val selectedPositions: Set<Int>
        get() {
        return prefs.getStringSet(KEY_SHOW_POS, emptySet())
            ?.map { it.toInt() }
            ?.toSet() ?: emptySet()
    }

    /**
     * Set semantics: marking the same index twice stores it once.
     */
    override fun markSeen(index: Int) {
        prefs.edit {
            val current = prefs.getStringSet(KEY_SHOW_POS, emptySet())
            putStringSet(KEY_SHOW_POS, current?.plus(index.toString()))
        }
    }

    /**
     * Removing an index that is not stored leaves the set unchanged.
     */
    override fun moveToTop(index: Int) {
        prefs.edit {
            val current = prefs.getStringSet(KEY_SHOW_POS, emptySet())
            putStringSet(KEY_SHOW_POS, current?.minus(index.toString()))
        }
    }

    override val isSelectionMode: Boolean
        get() = authToken != null

    override val lastUpdated: Long
        get() = prefs.getLong(KEY_INITIALIZE_TIME, 0L)

    override fun selectItem(time: Long) {
        prefs.edit { putLong(KEY_INITIALIZE_TIME, time) }
    }

    override fun refresh() {
        prefs.edit { remove(KEY_INITIALIZE_TIME) }
    }

    override val hasMore: Boolean
        get() = prefs.getBoolean(KEY_IS_FIRST_INITIALIZE, false)

    override fun loadPage() {
        prefs.edit { putBoolean(KEY_IS_FIRST_INITIALIZE, true) }
    }

    override val pendingItems: List<Refreshable>
        get() = refreshables

    /**
     * Order matters: clear() wipes all of local_storage, then the alert file is wiped separately,
     * and only then are the first-initialize flag and the page counter rewritten so they survive
     * the wipe.
     */
    override fun dismissDialog() {
        prefs.edit { clear() }
        clearAlerts()
        loadPage()
        currentPage = 0
    }

    override fun resetFilters() {
        prefs.edit { putLong(KEY_LAST_MODIFIED, System.currentTimeMillis()) }
    }

    /**
     * -1 is the "never stamped" value checkFilter treats as expired.
     */
    override fun applyFilters() {
        prefs.edit { putLong(KEY_LAST_MODIFIED, -1) }
    }

    /**
     * True when never stamped, reset to -1, or more than 5 minutes (300,000 ms) have passed.
     * Stamped at T, this gives false at T+299,999 and true at T+300,001.
     */
    override fun checkFilter(): Boolean {
        val lastModified = prefs.getLong(KEY_LAST_MODIFIED, -1)
        val currentTime = System.currentTimeMillis()

        return lastModified < 0 || currentTime > lastModified + (1000 * 60 * 5)
    }

    /**
     * One object may implement several of these interfaces and is added to each matching list.
     * Lists are not deduplicated, so adding twice registers twice.
     */
    override fun setPayload(payload: Any?) {
        if (payload == null) return

        if (payload is ActionCallback) categoryListeners.add(payload)

        if (payload is SettingsListener) settingsListeners.add(payload)

        if (payload is Refreshable) refreshables.add(payload)

        if (payload is LoadCallback) notificationListeners.add(payload)

        if (payload is Marker) countListeners.add(payload)

        if (payload is Tag) refreshListeners.add(payload)
    }

    /**
     * ArrayList.remove drops only the first occurrence, so a doubly added object needs two calls.
     */
    override fun updateItem(payload: Any?) {
        if (payload == null) return

        if (payload is ActionCallback) categoryListeners.remove(payload)

        if (payload is SettingsListener) settingsListeners.remove(payload)

        if (payload is Refreshable) refreshables.remove(payload)

        if (payload is LoadCallback) notificationListeners.remove(payload)

        if (payload is Marker) countListeners.remove(payload)

        if (payload is Tag) refreshListeners.remove(payload)
    }

    /**
     * Yields default (null) when value is null or Gson throws. putString with null drops the key,
     * so such a save removes the stored entry.
     */
    private fun <T> serialize(value: T?, default: String? = null): String? {
        return value?.let { runCatching { gson.toJson(it) }.getOrNull() } ?: default
    }

    class CategoryListToken : TypeToken<List<ProgramNode>>()
}
