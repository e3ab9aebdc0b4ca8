/*
 * Pairs LiveData observers with setters for the program tree, program config and the notification
 * flag. Each of the tree and config also has a suspend fetch, and clearSettings is suspend.
 */
package com.evtabex.abenity.domain.repository

import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.program.ProgramConfig
import com.evtabex.abenity.domain.model.program.ProgramNode

/**
 * Contract for program settings and the program tree.
 */
interface SettingsRepository {

    val domain: String

    val notificationsEnabled: LiveData<Boolean>

    fun observeProgramTree(): LiveData<List<ProgramNode>>

    /**
     * Feeds the data that observeProgramTree exposes.
     */
    fun setProgramTree(nodes: List<ProgramNode>)

    suspend fun fetchProgramTree(): List<ProgramNode>

    fun observeSettings(): LiveData<ProgramConfig>

    /**
     * programDomain defaults to null, so callers may omit it.
     */
    suspend fun getSettings(programDomain: String? = null): ProgramConfig

    fun setSettings(config: ProgramConfig)

    fun setNotificationsEnabled(enabled: Boolean)

    suspend fun clearSettings()
}
