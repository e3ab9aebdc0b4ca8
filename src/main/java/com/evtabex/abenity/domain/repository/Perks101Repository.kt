package com.evtabex.abenity.domain.repository

import com.evtabex.abenity.models.Perks101Model

/**
 * Repository for Perks101 content.
 */
interface Perks101Repository {
    /**
     * refresh is passed as a String rather than a Boolean.
     */
    suspend fun fetchPerks101Items(refresh: String): List<Perks101Model>
}
