/*
 * Holds a user's location. Each getter returns the postal-code latitude or longitude and falls
 * back to the plain coordinate when that one is null; for example, null and 40.7 gives 40.7.
 */
package com.evtabex.abenity.domain.model.user

data class UserLocationModel(
    val country: String?,
    val postalCode: String?,
    val name: String?,
    private val clearPostalCodeLatitude: Float?,
    private val clearPostalCodeLongitude: Float?,
    private var clearLatitude: Float?,
    private var clearLongitude: Float?,
    private val offerRadius: String?,
    private val offerUnit: String?
) {
    fun getClearPostalCodeLatitude(): Float? {
        return clearPostalCodeLatitude ?: clearLatitude
    }

    fun getClearPostalCodeLongitude(): Float? {
        return clearPostalCodeLongitude ?: clearLongitude
    }
}
