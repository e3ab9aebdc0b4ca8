package com.evtabex.abenity.data.repository

import androidx.lifecycle.LiveData
import com.evtabex.abenity.data.datasource.SettingsDataSource
import com.evtabex.abenity.data.datasource.SettingsLocalDataSource
import com.evtabex.abenity.data.entity.network.settings.SettingsCategoryResponse
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.domain.model.program.ProgramNode
import com.evtabex.abenity.domain.repository.SettingsRepository

/**
 * Implementation of the [SettingsRepository] interface.
 *
 * This class manages the retrieval of application settings and setting categories.
 * It fetches them from the remote data source and exposes the locally stored
 * values as [LiveData].
 *
 * @property remoteDataSource Remote source for network-based settings fetching.
 * @property localDataSource Local source for settings-related reactive data and persistence.
 */
class SettingsRepositoryImpl(
    private val remoteDataSource: SettingsDataSource,
    private val localDataSource: SettingsLocalDataSource,
) : SettingsRepository {

    /**
     * Retrieves the program configuration from the remote server.
     *
     * @param programDomain The domain to request settings for; when null, the locally stored domain is used.
     * @return The remote settings converted to a domain-level [ProgramConfig].
     */
    override suspend fun getSettings(programDomain: String?) =
        remoteDataSource.fetchSettings(
            localDataSource.getLoginDomain() != null,
            // If no domain is specifically requested,
            // use the one stored in the local datasource.
            programDomain ?: localDataSource.getDomain()
        ).toModel()

    /**
     * Fetches the setting categories from the remote server.
     *
     * @return A list of mapped [ProgramNode] objects.
     */
    override suspend fun fetchProgramTree(): List<ProgramNode> =
        SettingsCategoryResponse.toModelList(
            remoteDataSource.getCategories(localDataSource.getDomain())
        )!!

    /**
     * Observes changes to the full application settings model.
     *
     * @return A [LiveData] containing the observable [ProgramConfig] stored locally.
     */
    override fun observeSettings() = localDataSource.observeConfig()

    /**
     * Observes the locally stored setting categories.
     *
     * @return A [LiveData] containing a list of [ProgramNode] items.
     */
    override fun observeProgramTree() = localDataSource.observeItems()

    /**
     * Observes the locally stored notifications-enabled flag.
     *
     * @return A [LiveData] indicating whether perk notifications are enabled.
     */
    override val notificationsEnabled: LiveData<Boolean> get() = localDataSource.observeNotificationsEnabled()

    /**
     * Updates the locally stored notifications-enabled flag.
     *
     * @param enabled Whether perk notifications are enabled.
     */
    override fun setNotificationsEnabled(enabled: Boolean): Unit = localDataSource.setNotificationsEnabled(enabled)

    /**
     * Stores the setting categories in the local data source.
     *
     * @param nodes The categories to store.
     */
    override fun setProgramTree(nodes: List<ProgramNode>) =
        localDataSource.saveCategories(nodes)

    /**
     * Stores the [ProgramConfig] in the local data source.
     *
     * @param config The application configuration to store.
     */
    override fun setSettings(config: ProgramConfig) =
        localDataSource.saveSettings(config)

    /**
     * Retrieves the domain stored in the local data source.
     *
     * @return The current domain.
     */
    override val domain: String get() = localDataSource.getDomain()

    /**
     * Calls the remote clear operation for the current domain.
     */
    override suspend fun clearSettings() =
        remoteDataSource.deleteAccount(domain)
}
