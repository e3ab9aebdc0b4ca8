/*
 * Loads the manual locations on readerDispatcher and publishes them to locations. A success holds
 * the pair of lists that fetchManualLocations returns, and a failure holds the thrown exception.
 */
package com.evtabex.abenity.viewmodel.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtabex.abenity.domain.repository.LocationRepository
import com.evtabex.abenity.models.ManualLocation
import com.evtabex.abenity.result.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ManualLocationViewModel(
    private val repository: LocationRepository,
    private val readerDispatcher: CoroutineDispatcher
): ViewModel() {

    private val mutableLocations = MutableLiveData<Result<Pair<List<ManualLocation>, List<ManualLocation>>>>()

    val locations: LiveData<Result<Pair<List<ManualLocation>, List<ManualLocation>>>> = mutableLocations

    fun loadManualLocations() {
        // postValue is needed because the work runs on readerDispatcher, which may be off the main
        // thread. If several posts arrive before the main thread runs, observers may see only the
        // latest one.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            mutableLocations.postValue(Result.failure(exception))
        }
        // Adding the handler to the dispatcher context sends fetch failures into locations, so
        // they do not go uncaught.
        viewModelScope.launch(readerDispatcher + exceptionHandler) {
            mutableLocations.postValue(Result.success(repository.fetchManualLocations()))
        }
    }
}
