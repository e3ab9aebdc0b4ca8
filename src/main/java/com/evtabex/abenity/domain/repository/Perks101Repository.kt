/*
 * Declares one suspend fetch of Perks101 items for a given domain.
 */
package com.evtabex.abenity.domain.repository

import com.evtabex.abenity.models.Perks101Model

/**
 * Repository for Perks101 content.
 */
interface Perks101Repository {
    suspend fun fetchPerks101Items(domain: String): List<Perks101Model>
}
