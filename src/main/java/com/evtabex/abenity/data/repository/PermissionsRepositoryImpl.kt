/*
 * Combines two sources for program flags: fetchUserState first reads the stored domain from the
 * local source, then requests permissions for it remotely and converts them. Observing and saving
 * flags use only the local source.
 */
package com.evtabex.abenity.data.repository

import androidx.lifecycle.LiveData
import com.evtabex.abenity.data.datasource.PermissionDataSource
import com.evtabex.abenity.data.datasource.PermissionsLocalDataSource
import com.evtabex.abenity.domain.model.program.ProgramFlags
import com.evtabex.abenity.domain.repository.UserStateRepository

class PermissionsRepositoryImpl(
    private val remoteDataSource: PermissionDataSource,
    private val localDataSource: PermissionsLocalDataSource
) : UserStateRepository {

    override suspend fun fetchUserState(): ProgramFlags =
        remoteDataSource.getPermissions(localDataSource.getDomain()).toModel()

    override fun observeUserState(): LiveData<ProgramFlags> = localDataSource.observePermissions()

    override fun setUserState(flags: ProgramFlags) = localDataSource.savePermissions(flags)
}
