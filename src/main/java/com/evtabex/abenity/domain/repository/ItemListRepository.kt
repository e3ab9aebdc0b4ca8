/*
 * Declares a single suspend fetch of Advertisement items.
 */
package com.evtabex.abenity.domain.repository

import com.evtabex.abenity.domain.model.advertisement.Advertisement

interface ItemListRepository {
    suspend fun fetchItems(): List<Advertisement>
}
