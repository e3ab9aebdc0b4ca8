/*
 * Declares one suspend call that yields two ManualLocation lists as a Pair.
 */
package com.evtabex.abenity.domain.repository

import com.evtabex.abenity.models.ManualLocation

/**
 * Repository for [ManualLocation] lists.
 */
interface LocationRepository {

    suspend fun fetchManualLocations(): Pair<List<ManualLocation>, List<ManualLocation>>
}
