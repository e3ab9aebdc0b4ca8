/*
 * Forwards the manual location lookup to its data source and returns the pair of location lists
 * exactly as received, with no mapping or caching.
 */
package com.evtabex.abenity.data.repository

import com.evtabex.abenity.data.datasource.ManualLocationSource
import com.evtabex.abenity.domain.repository.LocationRepository
import com.evtabex.abenity.models.ManualLocation

class LocationRepositoryImpl(private val dataSource: ManualLocationSource) : LocationRepository {

    override suspend fun fetchManualLocations(): Pair<List<ManualLocation>, List<ManualLocation>> {
        return dataSource.getManualLocations()
    }
}
