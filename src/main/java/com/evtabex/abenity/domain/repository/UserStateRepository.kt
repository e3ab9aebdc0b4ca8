/*
 * Exposes ProgramFlags as observable LiveData with a setter and a suspend fetch.
 */
package com.evtabex.abenity.domain.repository

import androidx.lifecycle.LiveData
import com.evtabex.abenity.domain.model.program.ProgramFlags

/**
 * Repository for [ProgramFlags].
 */
interface UserStateRepository {
    fun observeUserState(): LiveData<ProgramFlags>
    fun setUserState(flags: ProgramFlags)
    /**
     * Returns the flags directly, as opposed to observing them over time.
     */
    suspend fun fetchUserState(): ProgramFlags
}
