package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.data.network.api.ApiService

open class PermissionDataSource(private val api: ApiService) {


    /**
     * The domain is forwarded as given, without any check here.
     */
    open suspend fun getPermissions(domain: String) = api.getPermissions(domain)
}
