/*
 * Pairs setters with LiveData observers for the selected city, the saved location and the
 * location-enabled flag. It adds suspend calls for the user, server-side location updates and the
 * membership card.
 */
package com.evtabex.abenity.domain.repository

import androidx.lifecycle.LiveData
import com.evtabex.abenity.data.exception.location.LocationPermissionNotGrantedException
import com.evtabex.abenity.domain.model.user.MemberCard
import com.evtabex.abenity.domain.model.user.UserLocationModel
import com.evtabex.abenity.domain.model.user.UserModel

/**
 * Repository for the user's location.
 */
interface UserLocationRepository {
    /**
     * The value is read back through observeSelectedCity.
     */
    fun setSelectedCity(name: String)
    fun saveUserLocation(userLocation: UserLocationModel)
    /**
     * The value is read back through observeLocationEnabled.
     */
    fun setLocationEnabled(enabled: Boolean)
    @Throws(LocationPermissionNotGrantedException::class)
    fun requestLocation()
    suspend fun fetchUser(): UserModel
    /**
     * force defaults to false. Coordinates are Float here, not Double as in
     * CouponRepository.fetchNearbyCoupons.
     */
    suspend fun updateUserLocationOnServer(
        latitude: Float,
        longitude: Float,
        force: Boolean = false
    ): UserLocationModel
    fun observeUserLocation(): LiveData<UserLocationModel>
    fun observeLocationEnabled(): LiveData<Boolean>
    fun observeSelectedCity(): LiveData<String>
    /**
     * Clears the stored location that observeUserLocation exposes.
     */
    fun clearUserLocation()
    suspend fun fetchUserLocation(): UserLocationModel
    /**
     * Returns the member's MemberCard, unrelated to location despite living here.
     */
    suspend fun fetchMembershipCard(): MemberCard
}
