/*
 * Gives presenters a main-thread coroutine scope that detachView cancels; a cancelled scope starts
 * nothing new, so it serves one attach.
 */
package com.p97.mfp._v4.ui.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class CoroutinePresenter<T : MVPView?> : BasePresenter<T>() {
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun detachView() {
        super.detachView()
        scope.cancel()
    }
}
