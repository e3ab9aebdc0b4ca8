package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.domain.model.program.ProgramFlags
import com.evtabex.abenity.domain.storage.LocalStorage

open class PermissionsLocalDataSource(private val localStorage: LocalStorage) {

    open fun observePermissions() = localStorage.observeFlags()

    open fun savePermissions(permissions: ProgramFlags) {
        localStorage.setProgramFlags(permissions)
    }

    /**
     * The program host is used only when the login domain is null, not when it is empty.
     */
    open fun getDomain() = localStorage.loginDomain ?: localStorage.programHost
}
