package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.data.entity.network.settings.SettingsCategoryResponse
import com.evtabex.abenity.data.entity.network.settings.SettingsResponse
import com.evtabex.abenity.data.network.api.ApiService

open class SettingsDataSource(private val api: ApiService) {

    open suspend fun fetchSettings(isSummary: Boolean, id: String): SettingsResponse {
        // Both endpoints return the same response type, so callers must know which one they asked
        // for.
        return if (isSummary) api.getSettingsSummary(id) else api.getSettings(id)
    }

    open suspend fun getCategories(category: String): List<SettingsCategoryResponse> {
        return api.getCategories(category)
    }

    open suspend fun deleteAccount(token: String) {
        api.requestAccountDeletion(token)
    }

}
