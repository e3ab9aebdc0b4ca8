/*
 * Turns a tree of settings categories from JSON into a ProgramNode tree. toModel converts one
 * node's string IDs to numbers and recurses into its children through toModelList, so a single
 * call maps the whole subtree.
 */
package com.evtabex.abenity.data.entity.network.settings

import com.google.gson.annotations.SerializedName
import com.evtabex.abenity.domain.model.program.ProgramNode

class SettingsCategoryResponse(
    @SerializedName("category_id")
    var categoryId: String,
    @SerializedName("parent_id")
    var parentId: String,
    @SerializedName("category_key")
    var categoryKey: String? = null,
    @SerializedName("main_cat")
    var mainCategory: String? = null,
    @SerializedName("sub_cat")
    var subCat: String? = null,
    @SerializedName("top_offers")
    var topOffers: ArrayList<String>? = null,
    @SerializedName("provider_id_restricted")
    var providerIdRestricted: String,
    @SerializedName("exclusive")
    var exclusive: Int = 0,
    @SerializedName("children")
    var children: ArrayList<SettingsCategoryResponse>? = null
) {
    /**
     * IDs that are not numeric, such as "" or "abc", become 0L instead of throwing, while "42"
     * gives 42L.
     */
    fun toModel() = ProgramNode(
        categoryId.toLongOrNull() ?: 0L,
        parentId.toLongOrNull() ?: 0L,
        categoryKey,
        mainCategory,
        subCat,
        topOffers,
        providerIdRestricted.toLongOrNull() ?: 0L,
        exclusive,
        toModelList(children)
    )

    companion object {
        // A null list yields null rather than an empty list.
        fun toModelList(list: List<SettingsCategoryResponse>?): List<ProgramNode>? =
            list?.map { it.toModel() }
    }
}
