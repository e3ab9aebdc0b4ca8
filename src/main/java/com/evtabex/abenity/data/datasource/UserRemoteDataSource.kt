package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.data.entity.network.user.MembershipCardInfoResponse
import com.evtabex.abenity.data.entity.network.user.UserLocationResponse
import com.evtabex.abenity.data.entity.network.user.UserResponse
import com.evtabex.abenity.data.network.api.ApiService
import com.evtabex.abenity.domain.storage.LocalStorage

/**
 * Remote data source for user-related operations.
 *
 * This class retrieves and updates user data through the API.
 */
open class UserRemoteDataSource(
    private val api: ApiService,
    private val localStorage: LocalStorage
) {

    /**
     * An empty country is sent when no stored user location exists. The last two arguments are the
     * same on every call.
     */
    open suspend fun updateLocation(latitude: String, longitude: String) {
        api.updateUserLocation(
            localStorage.domain,
            latitude,
            longitude,
            localStorage.userLocation?.country ?: "",
            "40", "1"
        )
    }

    open suspend fun getUserLocation(): UserLocationResponse =
        api.getUserLocation(localStorage.domain)

    /**
     * Uses the login domain when it is set, otherwise the program host. getUser below picks its key the same
     * way.
     */
    open suspend fun getMembershipCard(): MembershipCardInfoResponse =
        api.getMembershipCard(localStorage.loginDomain ?: localStorage.programHost)

    open suspend fun getUser(): UserResponse =
        api.getUser(localStorage.loginDomain ?: localStorage.programHost)

}
