/*
 * Forwards settings, category and account-deletion requests to ApiService, using a domain supplied
 * by the caller rather than one read from storage.
 */
package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.data.entity.network.settings.SettingsCategoryResponse
import com.evtabex.abenity.data.entity.network.settings.SettingsResponse
import com.evtabex.abenity.data.network.api.ApiService

open class SettingsDataSource(private val api: ApiService) {

    open suspend fun fetchSettings(isSummary: Boolean, domain: String): SettingsResponse {
        // isSummary picks between the summary endpoint and the full settings endpoint; both return
        // a SettingsResponse.
        return if (isSummary) api.getSettingsSummary(domain) else api.getSettings(domain)
    }

    open suspend fun getCategories(domain: String): List<SettingsCategoryResponse> {
        return api.getCategories(domain)
    }

    open suspend fun deleteAccount(domain: String) {
        api.requestAccountDeletion(domain)
    }

}
