package com.valnoto.scan.npsychic.vm.base

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * launchUI runs its block on the main thread; every such coroutine is cancelled when the view
 * model is cleared.
 */
open class BaseViewModel : ViewModel() {

    private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = uiScope.launch { block() }

    override fun onCleared() {
        super.onCleared()
        uiScope.cancel()
    }
}
