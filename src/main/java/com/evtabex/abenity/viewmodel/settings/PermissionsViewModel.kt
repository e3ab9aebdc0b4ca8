/*
 * Fetches the user's program flags, stores them through the repository and reports each attempt's
 * outcome on permissionsResult, while permissions streams the stored state from observeUserState.
 * Any exception in the load coroutine goes to an inner handler that posts a failure Result.
 */
package com.evtabex.abenity.viewmodel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.domain.model.program.ProgramFlags
import com.evtabex.abenity.domain.repository.UserStateRepository
import com.evtabex.abenity.result.Result
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * [ViewModel] for the current user's permissions
 */
class PermissionsViewModel(
    private val permissionsRepository: UserStateRepository
) : ViewModel() {

    private val mutablePermissionsResult = SingleEventLiveData<Result<ProgramFlags>>()

    val permissionsResult: LiveData<Result<ProgramFlags>> = mutablePermissionsResult

    val permissions: LiveData<ProgramFlags> = permissionsRepository.observeUserState()

    fun loadPermissions() {
        viewModelScope.launch(PermissionsExceptionHandler()) {
            // setUserState runs before success is posted, so if storing throws, the handler
            // reports a failure and no success Result is set.
            permissionsRepository.fetchUserState().also { state ->
                permissionsRepository.setUserState(state)
                mutablePermissionsResult.value = Result.success(state)
            }
        }
    }

    /**
     * Inner so it can write to the outer view model's result field; each call to loadPermissions
     * attaches a fresh instance to its own coroutine.
     */
    private inner class PermissionsExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            mutablePermissionsResult.value = Result.failure(exception)
        }
    }
}
