/*
 * Connects home-screen user and location state to the location repository and local storage.
 * Repository streams are exposed as they are. Network calls run in viewModelScope and post a
 * Result into single-event sources, so an exception thrown by the repository becomes a failure
 * value instead of reaching the caller. Turning location on starts detection, which turns location
 * off again when permission is missing. Turning it off clears the stored location.
 */
package com.evtabex.abenity.viewmodel.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtabex.abenity.data.exception.location.LocationPermissionNotGrantedException
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.domain.model.auth.AuthToken
import com.evtabex.abenity.domain.model.user.MemberCard
import com.evtabex.abenity.domain.model.user.UserLocationModel
import com.evtabex.abenity.domain.model.user.UserModel
import com.evtabex.abenity.domain.repository.UserLocationRepository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.models.ManualLocation
import com.evtabex.abenity.result.Result
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class UserViewModel(
    private val userRepository: UserLocationRepository,
    private val storage: LocalStorage
) : ViewModel() {

    val locationEnabled = userRepository.observeLocationEnabled()
    val locationName = userRepository.observeSelectedCity()
    val userLocation = userRepository.observeUserLocation()
    /**
     * This is true after requestLocation throws the permission exception and false after it
     * succeeds. It holds no value until detectLocation runs.
     */
    val locationPermissionDenied: MutableLiveData<Boolean> = MutableLiveData()

    private val userLocationSource = SingleEventLiveData<Result<UserLocationModel>>()
    val userLocationResult: LiveData<Result<UserLocationModel>> = userLocationSource

    private val locationUpdateSource = SingleEventLiveData<Result<UserModel>>()
    private val locationUpdateResult: LiveData<Result<UserModel>> = locationUpdateSource

    private val memberCardSource = SingleEventLiveData<Result<MemberCard>>()
    val memberCardResult: LiveData<Result<MemberCard>> = memberCardSource

    fun saveUserProfile(data: AuthToken) {
        storage.saveAuthToken(data)
    }

    /**
     * The location is saved before success is posted, so storage is already updated when observers
     * react. If the fetch or the save throws, the handler posts a failure and no success follows.
     */
    fun getLocation() {
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            userLocationSource.value = Result.failure(exception)
        }) {
            val userLocation = userRepository.fetchUserLocation()
            userRepository.saveUserLocation(userLocation)
            userLocationSource.value = Result.success(userLocation)
        }
    }

    /**
     * This shares userLocationSource with getLocation, so a result does not show which call
     * produced it.
     */
    fun updateLocation(latitude: Float, longitude: Float) {
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            userLocationSource.value = Result.failure(exception)
        }) {
            val userLocation = userRepository.updateUserLocationOnServer(
                latitude = latitude,
                longitude = longitude,
                force = true
            )
            userRepository.saveUserLocation(userLocation)
            userLocationSource.value = Result.success(userLocation)
        }
    }

    /**
     * A failed fetch posts Result.failure to memberCardSource and leaves the other sources
     * untouched.
     */
    fun getMemberCardInfo() {
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            memberCardSource.value = Result.failure(exception)
        }) {
            val memberCardInfo = userRepository.fetchMembershipCard()
            memberCardSource.value = Result.success(memberCardInfo)
        }
    }

    /**
     * This runs synchronously. Only LocationPermissionNotGrantedException is caught, and any other
     * exception reaches the caller.
     */
    fun detectLocation() {
        try {
            userRepository.requestLocation()
            locationPermissionDenied.value = false // In case permission was enabled after denial this reset permission flag
        } catch (ex: LocationPermissionNotGrantedException) {
            // Permission is not granted for location update.
            locationPermissionDenied.value = true
            // Location must be disabled if permissions are denied
            setLocationEnabled(false)
        }
    }

    fun clearLocation() {
        userRepository.clearUserLocation()
    }

    /**
     * The flag is stored before acting on it. For example, enabling without permission stores
     * true, then detectLocation calls this with false, which stores false and clears the location.
     * The recursion stops there because the false branch never detects.
     */
    fun setLocationEnabled(enabled: Boolean) {
        userRepository.setLocationEnabled(enabled)
        if (enabled) {
            detectLocation()
        } else {
            clearLocation()
        }
    }

    /**
     * updateLocation only launches a coroutine, so the city name is set before the server update
     * finishes and whether or not it succeeds.
     */
    fun updateManualLocation(manualLocation: ManualLocation) {
        updateLocation(manualLocation.latitude, manualLocation.longitude)
        // Associate manual location with location provider
        userRepository.setSelectedCity(manualLocation.displayName)
    }
}
