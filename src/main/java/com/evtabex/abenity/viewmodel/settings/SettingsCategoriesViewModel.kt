/*
 * Fetches the program tree of settings categories, stores it in SettingsRepository and reports
 * each attempt as a Result on categoriesResult, while categories streams the stored tree from
 * observeProgramTree. Any exception in the load coroutine reaches an inner handler that posts a
 * failure Result.
 */
package com.evtabex.abenity.viewmodel.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtabex.abenity.data.livedata.SingleEventLiveData
import com.evtabex.abenity.domain.model.program.ProgramNode
import com.evtabex.abenity.domain.repository.SettingsRepository
import com.evtabex.abenity.result.Result
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * [ViewModel] for Settings categories, rather than actual settings
 */
class SettingsCategoriesViewModel(
    private val categoriesRepository: SettingsRepository
) : ViewModel() {

    private val mutableCategoriesResult = SingleEventLiveData<Result<List<ProgramNode>>>()

    val categoriesResult: LiveData<Result<List<ProgramNode>>> = mutableCategoriesResult

    val categories: LiveData<List<ProgramNode>> = categoriesRepository.observeProgramTree()

    fun loadSettingsCategories() {
        viewModelScope.launch(SettingsCategoriesExceptionHandler()) {
            // A null tree is stored as an empty list, but the success Result carries the fetched
            // value as returned. Storing happens first, so a throw from setProgramTree yields a
            // failure rather than a success.
            categoriesRepository.fetchProgramTree().also { tree ->
                categoriesRepository.setProgramTree(tree ?: emptyList())
                mutableCategoriesResult.value = Result.success(tree)
            }
        }
    }

    private inner class SettingsCategoriesExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            mutableCategoriesResult.value = Result.failure(exception)
        }
    }
}
