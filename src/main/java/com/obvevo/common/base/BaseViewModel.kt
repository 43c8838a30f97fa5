/*
 * Base ViewModel whose coroutines all share one SupervisorJob, which onCleared cancels so no
 * launched work outlives the ViewModel. launchToUi runs a block on the main dispatcher, wrapped in
 * optional start, error and end callbacks.
 */
package com.obvevo.common.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    private val mViewModelJob = SupervisorJob()

    private val mAsyncScope = CoroutineScope(mViewModelJob)

    private val mUiScope = CoroutineScope(Dispatchers.Main + mViewModelJob)


    override fun onCleared() {
        super.onCleared()
        mViewModelJob.cancel()
    }


    fun launchToUi(
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)? = null,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null,
    ) {
        mUiScope.launch {
            onStart?.run { this.invoke() }
            try {
                block()
            } catch (e: Throwable) {
                onError?.run { this.invoke(e) }
            } finally {
                onEnd?.run { this.invoke() }
            }
        }
    }



}
