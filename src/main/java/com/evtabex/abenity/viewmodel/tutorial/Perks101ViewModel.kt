/*
 * Loads Perks101 items for the stored domain and publishes the success or failure to observers of
 * perks. fetchPerks launches a coroutine in viewModelScope that calls the repository with
 * getDomain(). An exception thrown there reaches the handler, which emits a failure result
 * instead.
 */
package com.evtabex.abenity.viewmodel.tutorial

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.domain.repository.Perks101Repository
import com.evtabex.abenity.domain.storage.LocalStorage
import com.evtabex.abenity.models.Perks101Model
import com.evtabex.abenity.result.Result
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class Perks101ViewModel(private val repository: Perks101Repository, private val localStorage: LocalStorage) :
    ViewModel() {

    /**
     * Only this class can emit, because observers receive it as the read-only perks LiveData.
     */
    private val mutablePerks = SingleEventLiveData<Result<List<Perks101Model>>>()
    val perks: LiveData<Result<List<Perks101Model>>> = mutablePerks

    fun fetchPerks() {
        val handler = CoroutineExceptionHandler { _, exception ->
            mutablePerks.emit(Result.failure(exception))
        }

        viewModelScope.launch(handler) {
            mutablePerks.emit(
                Result.success(repository.fetchPerks101Items(getDomain()))
            )
        }
    }

    fun getDomain(): String {
        // Uses loginDomain when it is set, and falls back to programHost only when loginDomain is
        // null.
        return localStorage.loginDomain ?: localStorage.programHost
    }
}
