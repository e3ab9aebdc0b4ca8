/*
 * Gives subclasses shared storage and network access, and builds API callbacks from a single
 * success lambda.
 */
package com.evtabex.abenity.data.livedata

import androidx.lifecycle.ViewModel
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.network.NetworkManager
import com.evtabex.abenity.network.callbacks.ApiCallback
import com.evtabex.abenity.network.handlers.ApiErrorException

abstract class BaseViewModel(
    val localStorage: LocalStorage, val dataManager: NetworkManager
) : ViewModel() {


    protected fun <T> createCallback(action: (T) -> Unit): ApiCallback<T> {
        return ActionCallback(action)
    }

    /**
     * Only onSuccess does anything: start, completion and ApiErrorException events are dropped, so
     * a caller of createCallback is not told of a failed request through this callback.
     */
    private class ActionCallback<T>(private val action: (T) -> Unit) : ApiCallback<T>() {

        override fun onStart() {
        }

        override fun onError(error: ApiErrorException) {
        }

        override fun onComplete() {
        }

        override fun onSuccess(response: T) {
            action(response)
        }

    }

}
