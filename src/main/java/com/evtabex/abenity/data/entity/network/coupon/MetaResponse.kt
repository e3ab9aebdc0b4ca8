/*
 * Carries relevance, a store item count and a shortest distance kept as text, and copies them into
 * MetaModel.
 */
package com.evtabex.abenity.data.entity.network.coupon

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.coupon.MetaModel

class MetaResponse(val relevance: Int = 0,
                   @SerializedName("store_items") val storeItems: Int = 0,
                   @SerializedName("shortest_distance") val originalShortestDistance: String?) {

    /**
     * The distance goes through as the original string, with no numeric parsing.
     */
    fun toModel(): MetaModel {
        return MetaModel(relevance,
                storeItems,
                originalShortestDistance)
    }
}
