package com.dravevel.mvvm.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravevel.mvvm.network.ApiResult
import com.dravevel.mvvm.network.ResponseThrowable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of the screens' view models: runs requests in the view model's scope, off the main thread,
 * and tells the screen through [defUI] when to show or hide its progress and what to toast.
 */
open class BaseViewModel : ViewModel(), DefaultLifecycleObserver {

    val defUI: UIChange by lazy { UIChange() }

    /**
     * viewModelScope is cancelled when the view model is cleared, ending every request launched
     * here.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }

    /**
     * Runs [block] on the main thread, where it may set LiveData values (its suspend requests leave
     * the main thread by themselves); any failure goes to [error], then [complete] runs.
     */
    fun launchGo(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit = {
            defUI.showToast.postValue("${it.code}:${it.errMsg}")
        },
        complete: suspend CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        // postValue delivers later on the main thread. If several posts come before delivery, only
        // the last value reaches observers.
        if (isShowDialog) defUI.showDialog.postValue("")
        launchUI {
            try {
                block()
            } catch (e: Throwable) {
                error(if (e is ResponseThrowable) e else ResponseThrowable(e))
            } finally {
                // In finally, so the progress is hidden whether block succeeded or failed, and
                // complete runs after error.
                defUI.dismissDialog.postValue(null)
                complete()
            }
        }
    }

    /**
     * Runs [block] on the IO dispatcher and hands its payload to [success] on the main thread
     * when the response succeeded; a refused response or a failure goes to [error].
     */
    fun <T> launchOnlyresult(
        block: suspend CoroutineScope.() -> ApiResult<T>,
        success: (T) -> Unit,
        error: (ResponseThrowable) -> Unit = {
            defUI.showToast.postValue("${it.code}:${it.errMsg}")
        },
        complete: () -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        if (isShowDialog) defUI.showDialog.postValue("")
        launchUI {
            try {
                // Only block runs on IO; success and error run back on the main thread.
                val response = withContext(Dispatchers.IO) { block() }
                if (response.isSuccess()) {
                    // data() is read only for a successful response.
                    success(response.data())
                } else {
                    // Carries the server's code and message, which the default error toasts as
                    // "code:msg".
                    error(ResponseThrowable(response))
                }
            } catch (e: Throwable) {
                error(if (e is ResponseThrowable) e else ResponseThrowable(e))
            } finally {
                defUI.dismissDialog.postValue(null)
                complete()
            }
        }
    }

    /** What the screen observes: progress shown and hidden, and messages to toast. */
    inner class UIChange {
        /**
         * As an inner class, each UIChange holds its view model.
         */
        val showDialog = MutableLiveData<String>()
        /**
         * Carries no value; a posted null is itself the signal to hide.
         */
        val dismissDialog = MutableLiveData<Void?>()
        val showToast = MutableLiveData<String>()
    }
}
