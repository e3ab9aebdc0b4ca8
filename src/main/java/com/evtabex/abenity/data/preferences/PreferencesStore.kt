/*
 * Persists the app's local state in SharedPreferences and exposes part of it as LiveData.
 * Primitive values are stored directly, and models are stored as Gson JSON under the keys below.
 * Reads that cannot be parsed fall back to null or to a default instead of throwing. The init
 * block seeds several LiveData fields from stored values, and some setters write to disk, post to
 * their LiveData and then call listeners registered through addListener. Perk alert timestamps are
 * kept in a second preferences file, and its entries expire after thirty days.
 */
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
import com.evtabex.abenity.domain.storage.LocalStorage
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

class PreferencesStore(context: Context, private val gson: Gson) : LocalStorage {

    /**
     * These strings are the on-disk identifiers, so changing one makes the value already stored
     * under the old key unreachable.
     */
    companion object {
        private const val KEY_TOKEN = "token"
        private const val KEY_SHOWN_FOR = "shown_for"
        private const val KEY_OPEN_COUNT = "c_open_c"
        private const val KEY_SAVED_LOCATION = "saved_location"
        private const val KEY_FILTER = "filter"
        private const val KEY_SORT_TYPE = "sort_type"
        private const val KEY_USE_CUR_LOCATION = "use_cur_location"
        private const val KEY_SELECTED_CITY = "selected_city"
        private const val KEY_SELECTED_PERKS = "selected_perks"
        private const val KEY_NOTIFICATIONS_ENABLED = "is_notifications_enabled"
        private const val KEY_NOTIFICATION_CATEGORY_IDS = "notification_category_ids"
        private const val KEY_NEXT_NOTIFICATION_DATE = "next_notification_date"
        private const val KEY_NEXT_DISCLOSURE = "next_disclosure"
        private const val KEY_NOTIFICATION_IDS = "notification_ids"
        private const val KEY_SETTINGS = "settings"
        private const val KEY_CATEGORIES = "categories"
        private const val KEY_LOCATION_LATEST_REMOTE_UPDATE = "LOCATION_LATEST_REMOTE_UPDATE"
        /**
         * 30 days is 2,592,000,000 ms, and isWithinRetentionWindow compares against it.
         */
        private val RETENTION_PERIOD_MILLIS = TimeUnit.DAYS.toMillis(30)
    }

    /**
     * Every key in the companion object lives in this file, and clearAll's clear() wipes all of
     * them.
     */
    private val prefs = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE)

    /**
     * Kept in a separate file, so prefs.clear() does not reach it. clearAll clears it
     * explicitly.
     */
    private val perkAlertsPrefs =
        context.getSharedPreferences("recently_perk_alerts_storage", Context.MODE_PRIVATE)

    /**
     * These are plain ArrayLists, so adding the same listener twice adds it twice, and each remove
     * drops only one occurrence.
     */
    private val categoryListeners = ArrayList<ActionCallback>()
    private val settingsListeners = ArrayList<SettingsListener>()
    private val refreshables = ArrayList<Refreshable>()
    private val notificationListeners = ArrayList<LoadCallback>()
    private val countListeners = ArrayList<Marker>()
    private val refreshListeners = ArrayList<Tag>()

    // Observables
    private val categoriesData = MutableLiveData<List<ProgramNode>>()
    /**
     * Each public property is the same object as its mutable backing field, typed as LiveData so
     * callers can observe but not post.
     */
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
     * postValue delivers on the main thread later, so observers see these seeded values only after
     * that dispatch; permissionData is not seeded and has no value until updatePermission runs.
     */
    init {
        useCurLocationData.postValue(isUsingCurrentLocation())
        selectedCityData.postValue(selectedCityName)
        savedLocationData.postValue(userLocation)
        settingsData.postValue(programConfig)
        notificationsEnabledData.postValue(isNotificationsEnabled)
        categoriesData.postValue(items)
    }

    override var programDomain: String = "perks-portal.example"

    /**
     * Reads and writes go through savedFilter, so both properties share the filter key.
     */
    override var filter: Filter
        get() = savedFilter
        set(filter) {
            savedFilter = filter
        }

    override val subtitle: String?
        get() = selectedCityName

    override val isEmpty: Boolean
        get() = isNotificationsEnabled

    override val selectedItemId: Long
        get() = nextNotificationDate

    override fun isLocationUpdateDue() = isLocationUpdateStale()

    override fun setProgramFlags(flags: ProgramFlags) = updatePermission(flags)

    override fun observeItems() = categories

    override fun observeProgramConfig() = settings

    override fun observeUserLocation() = savedLocation

    override fun observeUseCurrentLocation() = useCurLocation

    override fun observeSelectedCity() = selectedCity

    override fun observeNotificationsEnabled() = notificationsEnabled

    override fun observeFlags() = permission

    override var deepLinkUri: Uri? = null

    /**
     * Parsed from JSON on every access; null when the key is absent or the JSON does not parse,
     * which also makes isLoggedIn false.
     */
    override val authToken: AuthToken?
        get() {
            return prefs.getString(KEY_TOKEN, null)
                ?.let { runCatching { gson.fromJson(it, AuthToken::class.java) }.getOrNull() }
        }

    /**
     * If serialize returns null, putString(key, null) acts as remove, so a token that fails to
     * serialize clears the stored one.
     */
    override fun saveAuthToken(tokenModel: AuthToken) {
        prefs.edit { putString(KEY_TOKEN, serialize(tokenModel)) }
    }

    override val programHost: String get() = programDomain

    /**
     * Stored as an Int under the selected_perks key and read as 0 when never set.
     */
    override var perks101Page: Int
        get() = prefs.getInt(KEY_SELECTED_PERKS, 0)
        set(page) {
            prefs.edit { putInt(KEY_SELECTED_PERKS, page) }
        }

    /**
     * The !! throws NullPointerException when there is no token or the token has no domain, so
     * callers must only use this when loginDomain is non-null.
     */
    override val domain: String
        get() = loginDomain!!

    override val loginDomain: String?
        get() = authToken?.domain

    override val programConfig: ProgramConfig?
        get() {
            return prefs.getString(KEY_SETTINGS, null)
                ?.let { runCatching { gson.fromJson(it, ProgramConfig::class.java) }.getOrNull() }
        }

    /**
     * The editor is applied before listeners run, so a listener that reads programConfig sees the
     * new value. Listeners are called synchronously on the caller's thread.
     */
    override fun saveProgramConfig(settings: ProgramConfig) {
        prefs.edit { putString(KEY_SETTINGS, serialize(settings)) }
        settingsData.postValue(settings)
        settingsListeners.forEach {
            it.onSettingsChanged()
        }
    }

    /**
     * Only the stored JSON is removed; settingsData keeps its last posted value.
     */
    override fun clearProgramConfig() {
        prefs.edit { remove(KEY_SETTINGS) }
    }

    /**
     * A missing key yields an empty set, so an unknown username returns false.
     */
    override fun isTutorialShown(username: String): Boolean =
        prefs.getStringSet(KEY_SHOWN_FOR, emptySet())
            ?.toSet()
            .orEmpty()
            .contains(username)

    override var openCount: Int
        get() = prefs.getInt(KEY_OPEN_COUNT, 0)
        set(count) {
            prefs.edit { putInt(KEY_OPEN_COUNT, count) }
        }

    /**
     * Null when nothing is saved or the stored JSON does not parse.
     */
    override val userLocation: UserLocationModel?
        get() {
            return prefs.getString(KEY_SAVED_LOCATION, null)?.let {
                runCatching { gson.fromJson(it, UserLocationModel::class.java) }.getOrNull()
            }
        }

    /**
     * Only posted to LiveData and never written to disk, so the flags do not survive a new
     * PreferencesStore instance.
     */
    override fun updatePermission(permission: ProgramFlags) {
        permissionData.postValue(permission)
    }

    /**
     * The value posted is re-read from storage rather than taken from the argument, so observers
     * get exactly what was persisted, or null if serialization removed the key.
     */
    override fun setUserLocationWithRefresh(location: UserLocationModel, refresh: Boolean) {
        prefs.edit { putString(KEY_SAVED_LOCATION, serialize(location)) }
        savedLocationData.postValue(userLocation)
    }

    /**
     * A null list serializes to null, which removes the key. Observers then get an empty list, and
     * the ActionCallback listeners run only when refresh is true.
     */
    override fun setItemsWithRefresh(items: List<ProgramNode>?, refresh: Boolean) {
        prefs.edit { putString(KEY_CATEGORIES, serialize(items)) }

        categoriesData.postValue(items ?: emptyList())

        if (refresh) {
            categoryListeners.forEach { it.run() }
        }
    }

    /**
     * A missing key, an empty string and JSON that fails to parse all yield an empty list.
     */
    override val items: List<ProgramNode>
        get() {
            val json = prefs.getString(KEY_CATEGORIES, null)
            return if (json.isNullOrEmpty()) emptyList()
            else runCatching<List<ProgramNode>> {
                gson.fromJson(json, CategoryListToken().type)
            }.getOrElse { emptyList() }
        }

    override fun clearAuthToken() {
        prefs.edit { remove(KEY_TOKEN) }
    }

    /**
     * Defaults to Filter(FilterType.SHOW_ALL) when unset or unreadable.
     */
    override var savedFilter: Filter
        get() {
            Log.d("TESTTAG", "GETTING")
            return prefs.getString(KEY_FILTER, null)
                ?.let { runCatching { gson.fromJson(it, Filter::class.java) }.getOrNull() }
                ?: Filter(FilterType.SHOW_ALL)
        }
        set(filter) {
            prefs.edit { putString(KEY_FILTER, serialize(filter)) }
        }

    /**
     * Stored as Gson JSON and read back with SortType.DISTANCE as the fallback.
     */
    override var sortType: SortType
        get() = prefs.getString(KEY_SORT_TYPE, null)
            ?.let { runCatching { gson.fromJson(it, SortType::class.java) }.getOrNull() }
            ?: SortType.DISTANCE
        set(type) {
            prefs.edit { putString(KEY_SORT_TYPE, serialize(type)) }
        }

    /**
     * Defaults to true, so a fresh install uses the current location.
     */
    override fun isUsingCurrentLocation(): Boolean = prefs.getBoolean(KEY_USE_CUR_LOCATION, true)

    /**
     * Unlike the other setters, this uses setValue, which LiveData only allows on the main thread.
     */
    override fun setUseCurrentLocation(enabled: Boolean) {
        prefs.edit { putBoolean(KEY_USE_CUR_LOCATION, enabled) }
        useCurLocationData.value = enabled
    }

    override val selectedCityName: String?
        get() = prefs.getString(KEY_SELECTED_CITY, null)

    /**
     * Posts the name re-read from storage after the write.
     */
    override fun setSelectedCity(displayName: String) {
        prefs.edit { putString(KEY_SELECTED_CITY, displayName) }
        selectedCityData.postValue(selectedCityName)
    }

    /**
     * Adds username to the stored set, so isTutorialShown(username) is true afterwards. A new set
     * is written because the set returned by getStringSet must not be modified.
     */
    override fun setTutorialShown(username: String) {
        prefs.edit {
            val existing = prefs.getStringSet(KEY_SHOWN_FOR, emptySet()) ?: emptySet()
            val updated = existing + username
            putStringSet(KEY_SHOWN_FOR, updated)
        }
    }

    /**
     * Defaults to true when never set.
     */
    override val isNotificationsEnabled: Boolean
        get() = prefs.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)

    /**
     * Order is write, post, then onLoaded on every registered LoadCallback.
     */
    override fun setNotificationsEnabled(enabled: Boolean) {
        prefs.edit { putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled) }
        notificationsEnabledData.postValue(enabled)
        notificationListeners.forEach {
            it.onLoaded()
        }
    }

    /**
     * Ids are stored as strings because SharedPreferences string sets hold only strings.
     */
    override var selectedIds: Set<Long>
        get() {
        val stringSet = prefs.getStringSet(KEY_NOTIFICATION_CATEGORY_IDS, null)

        // When nothing is stored, the getter defaults to every item id and writes that back. For
        // example, with item ids 3 and 7 it stores {"3","7"} and returns {3, 7}. With no items it
        // stores an empty set, so the next read falls back again.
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
            putStringSet(KEY_NOTIFICATION_CATEGORY_IDS, ids.map { it.toString() }.toSet())
        }
    }

    override fun clearError() {
        // Only reads the counter; the editor is applied without changes.
        prefs.edit {
            openCount
        }
    }

    /**
     * The title is the key, so marking it again overwrites the timestamp and restarts the window.
     */
    override fun markPerkAlertShown(title: String) {
        perkAlertsPrefs.edit {
            putLong(title, System.currentTimeMillis())
        }
    }

    /**
     * Returns false for a title that was never marked, and true for 30 days after the latest mark.
     */
    override fun isPerkAlertShown(title: String): Boolean {
        val timestamp = perkAlertsPrefs.getLongOrNull(title) ?: return false

        return isWithinRetentionWindow(timestamp)
    }

    /**
     * The comparison is strict. For example, 29 days ago gives true and exactly 30 days ago gives
     * false. A timestamp in the future gives a negative difference and counts as within the
     * window.
     */
    private fun isWithinRetentionWindow(timestamp: Long): Boolean {
        val now = System.currentTimeMillis()

        return (now - timestamp) < RETENTION_PERIOD_MILLIS
    }

    fun clearAlerts() {
        perkAlertsPrefs.edit { clear() }
    }

    /**
     * Entries whose value is not a Long are left untouched, and each expired key is removed with
     * its own edit.
     */
    override fun removeExpiredPerkAlerts() {
        perkAlertsPrefs.all.forEach { (key, value) ->
            if (value is Long && !isWithinRetentionWindow(value)) {
                perkAlertsPrefs.edit {
                    remove(key)
                }
            }
        }
    }

    /**
     * Stored as strings and converted back to Int on each read.
     */
    override val shownNotificationIds: Set<Int>
        get() {
        return prefs.getStringSet(KEY_NOTIFICATION_IDS, emptySet())
            ?.map { it.toInt() }
            ?.toSet() ?: emptySet()
    }

    /**
     * plus builds a new set, and adding an id that is already present leaves the set unchanged.
     */
    override fun addShownNotificationId(id: Int) {
        prefs.edit {
            val current = prefs.getStringSet(KEY_NOTIFICATION_IDS, emptySet())
            putStringSet(KEY_NOTIFICATION_IDS, current?.plus(id.toString()))
        }
    }

    /**
     * Removing an id that is not in the set leaves it unchanged.
     */
    override fun removeShownNotificationId(id: Int) {
        prefs.edit {
            val current = prefs.getStringSet(KEY_NOTIFICATION_IDS, emptySet())
            putStringSet(KEY_NOTIFICATION_IDS, current?.minus(id.toString()))
        }
    }

    override val isLoggedIn: Boolean
        get() = authToken != null

    /**
     * Reads 0 when never set, and refresh() removes the key so it reads 0 again.
     */
    override val nextNotificationDate: Long
        get() = prefs.getLong(KEY_NEXT_NOTIFICATION_DATE, 0L)

    override fun setNextNotificationDate(time: Long) {
        prefs.edit { putLong(KEY_NEXT_NOTIFICATION_DATE, time) }
    }

    override fun refresh() {
        prefs.edit { remove(KEY_NEXT_NOTIFICATION_DATE) }
    }

    /**
     * Defaults to false, and clearAll writes it back as true after the wipe.
     */
    override val isDisclosureShown: Boolean
        get() = prefs.getBoolean(KEY_NEXT_DISCLOSURE, false)

    override fun setDisclosureShown() {
        prefs.edit { putBoolean(KEY_NEXT_DISCLOSURE, true) }
    }

    /**
     * Returns the internal list itself, so later addListener and removeListener calls are visible
     * through it.
     */
    override val pendingItems: List<Refreshable>
        get() = refreshables

    /**
     * Order matters: clear() wipes all of local_storage, then the alert file is wiped separately,
     * and only then are the disclosure flag and the open counter rewritten so they survive
     * the wipe.
     */
    override fun clearAll() {
        prefs.edit { clear() }
        clearAlerts()
        setDisclosureShown()
        openCount = 0
    }

    override fun stampLocationUpdateTime() {
        prefs.edit { putLong(KEY_LOCATION_LATEST_REMOTE_UPDATE, System.currentTimeMillis()) }
    }

    /**
     * -1 is the "never stamped" value isLocationUpdateStale treats as expired.
     */
    override fun clearLocationUpdateTime() {
        prefs.edit { putLong(KEY_LOCATION_LATEST_REMOTE_UPDATE, -1) }
    }

    /**
     * The window is 1000 * 60 * 5 = 300,000 ms. For example, a stamp at 1,000,000 becomes stale
     * once the clock passes 1,300,000. Any negative stamp, including the -1 default, is stale at
     * once.
     */
    override fun isLocationUpdateStale(): Boolean {
        val lastModified = prefs.getLong(KEY_LOCATION_LATEST_REMOTE_UPDATE, -1)
        val currentTime = System.currentTimeMillis()

        return lastModified < 0 || currentTime > lastModified + (1000 * 60 * 5)
    }

    /**
     * One object that implements several of these interfaces joins every matching list, while null
     * and objects of other types are ignored.
     */
    override fun addListener(listener: Any?) {
        if (listener == null) return

        if (listener is ActionCallback) categoryListeners.add(listener)

        if (listener is SettingsListener) settingsListeners.add(listener)

        if (listener is Refreshable) refreshables.add(listener)

        if (listener is LoadCallback) notificationListeners.add(listener)

        if (listener is Marker) countListeners.add(listener)

        if (listener is Tag) refreshListeners.add(listener)
    }

    /**
     * Mirrors addListener, removing the object from every list whose type it matches.
     */
    override fun removeListener(listener: Any?) {
        if (listener == null) return

        if (listener is ActionCallback) categoryListeners.remove(listener)

        if (listener is SettingsListener) settingsListeners.remove(listener)

        if (listener is Refreshable) refreshables.remove(listener)

        if (listener is LoadCallback) notificationListeners.remove(listener)

        if (listener is Marker) countListeners.remove(listener)

        if (listener is Tag) refreshListeners.remove(listener)
    }

    /**
     * Returns default when value is null or toJson throws. Since default is null in every call
     * here, storing the result through putString removes the key.
     */
    private fun <T> serialize(value: T?, default: String? = null): String? {
        return value?.let { runCatching { gson.toJson(it) }.getOrNull() } ?: default
    }

    /**
     * The subclass captures the generic type List<ProgramNode>, so Gson builds ProgramNode
     * elements instead of generic maps.
     */
    class CategoryListToken : TypeToken<List<ProgramNode>>()
}
