package com.evtabex.abenity.data.repository

import com.evtabex.abenity.data.datasource.Perks101DataSource
import com.evtabex.abenity.domain.repository.Perks101Repository
import com.evtabex.abenity.models.Perks101Model

class Perks101RepositoryImpl(private val dataSource: Perks101DataSource) : Perks101Repository {
    /**
     * The domain is passed straight through and is neither stored nor checked here.
     */
    override suspend fun fetchPerks101Items(domain: String): List<Perks101Model> {
        return dataSource.getPerks101(domain)
    }
}
