/*
 * Serves advertisements as an item list: fetchItems loads them from AdvertisementDataSource and
 * maps each one to the domain Advertisement model, keeping their order.
 */
package com.evtabex.abenity.data.repository

import com.evtabex.abenity.data.datasource.AdvertisementDataSource
import com.evtabex.abenity.domain.model.advertisement.Advertisement
import com.evtabex.abenity.domain.repository.ItemListRepository

class AdvertisementRepositoryImpl(
    private val dataSource: AdvertisementDataSource
) : ItemListRepository {
    override suspend fun fetchItems(): List<Advertisement> =
        dataSource.fetchAdvertisements().map { it.toModel() }
}
