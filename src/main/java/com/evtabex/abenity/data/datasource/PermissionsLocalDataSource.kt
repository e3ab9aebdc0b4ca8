package com.evtabex.abenity.data.datasource

import com.evtabex.abenity.domain.model.program.ProgramFlags
import com.evtabex.abenity.domain.storage.LocalStorage

open class PermissionsLocalDataSource(private val localStorage: LocalStorage) {

    open fun observePermissions() = localStorage.observeFlags()

    open fun savePermissions(permissions: ProgramFlags) {
        localStorage.setProgramFlags(permissions)
    }

    /**
     * The title is used only when the category is null, not when it is empty.
     */
    open fun getCategoryOrTitle() = localStorage.category ?: localStorage.title
}
