package com.evtabex.abenity.data.repository

import androidx.lifecycle.LiveData
import com.evtabex.abenity.data.datasource.UserLocationLocalDataSource
import com.evtabex.abenity.data.datasource.UserRemoteDataSource
import com.evtabex.abenity.data.exception.location.LocationPermissionNotGrantedException
import com.evtabex.abenity.data.location.LocationUpdater
import com.evtabex.abenity.domain.model.user.MemberCard
import com.evtabex.abenity.domain.model.user.UserLocationModel
import com.evtabex.abenity.domain.model.user.UserModel
import com.evtabex.abenity.domain.repository.UserLocationRepository

/**
 * Implementation of the [UserLocationRepository] interface.
 *
 * Provides the user, the user's location and membership card info from the remote
 * source, location state from [UserLocationLocalDataSource], and starts or stops
 * location updates through [LocationUpdater].
 *
 * @property remoteDataSource Remote source for user, location and membership card data.
 * @property localDataSource Local source for location flags and location persistence.
 * @property locationProvider Provider of device location updates.
 */
class UserRepositoryImpl(
    private val remoteDataSource: UserRemoteDataSource,
    private val localDataSource: UserLocationLocalDataSource,
    private val locationProvider: LocationUpdater,
) : UserLocationRepository {

    /**
     * observeForever has no lifecycle owner, so this observer stays registered for as long as the
     * LiveData lives.
     */
    init {
        // The observer only reads the value; no action is taken on changes.
        observeLocationEnabled()
            .observeForever {
                if (it) {
                }
            }
    }

    /**
     * Sends the given coordinates to the server when [force] is set or location
     * is enabled locally, then fetches the user location and fills missing
     * coordinates with the given ones.
     */
    override suspend fun updateUserLocationOnServer(
        latitude: Float,
        longitude: Float,
        force: Boolean
    ): UserLocationModel {
        // Without force, coordinates are sent only when location is enabled locally. Otherwise
        // only the fetch below runs.
        if (force || localDataSource.isLocationUpdateDue()) {
            // Coordinates go out as Float.toString text, e.g. 40.5f becomes "40.5".
            remoteDataSource.updateLocation(
                latitude = latitude.toString(),
                longitude = longitude.toString()
            )
            localDataSource.applyOrResetFilters(force)
        }

        // The fetch runs whether or not an update was sent.
        val serverData = remoteDataSource.getUserLocation().toModel()

        // Postal-code coordinates from the server win. The given coordinates fill in only when the
        // server has none, e.g. a null clearPostalCodeLatitude with latitude 40.5 gives
        // clearLatitude 40.5.
        return serverData.copy(
            clearLatitude = serverData.getClearPostalCodeLatitude() ?: latitude,
            clearLongitude = serverData.getClearPostalCodeLongitude() ?: longitude
        )
    }

    override suspend fun fetchUser(): UserModel =
        remoteDataSource.getUser().toModel()

    /**
     * Requests the user location from the remote source.
     */
    override suspend fun fetchUserLocation(): UserLocationModel =
        remoteDataSource.getUserLocation().toModel()

    override suspend fun fetchMembershipCard(): MemberCard =
        remoteDataSource.getMembershipCard().toModel()

    /**
     * The annotation declares the permission exception for Java callers of startLocationUpdates.
     */
    @Throws(LocationPermissionNotGrantedException::class)
    override fun requestLocation() = locationProvider.startLocationUpdates()

    /**
     * This only stops location updates. It does not touch the locally saved location.
     */
    override fun clearUserLocation() = locationProvider.stopLocationUpdates()

    override fun setLocationEnabled(enabled: Boolean) = localDataSource.setUseCurrentLocation(enabled)

    override fun saveUserLocation(userLocation: UserLocationModel) =
        localDataSource.saveUserLocation(userLocation)

    override fun observeLocationEnabled(): LiveData<Boolean> =
        localDataSource.observeUseCurrentLocation()

    override fun observeSelectedCity(): LiveData<String> =
        localDataSource.observeSelectedCity()

    override fun observeUserLocation(): LiveData<UserLocationModel> =
        localDataSource.observeUserLocation()

    override fun setSelectedCity(name: String) = localDataSource.setSelectedCity(name)
}
