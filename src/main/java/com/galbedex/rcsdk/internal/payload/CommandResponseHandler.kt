/*
 * Turns the string reply to one command into a callback result. onResponse sorts each reply into
 * three outcomes, and onResponseTimeout adds a fourth. Each path logs through core and then posts
 * one of the companion notify functions through CallbackDispatcher. A null callback leaves only
 * the log line.
 */
package com.galbedex.rcsdk.internal.payload

import com.galbedex.rcsdk.async.AsyncRequestHandler2
import com.galbedex.rcsdk.async.CallbackDispatcher
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.error.TimeoutException

internal class CommandResponseHandler(
    private val core: TopCameraCore,
    private val cmd: String,
    private val subCmd: String?,
    private val callback: CompletionCallbackWith<String>?) : AsyncRequestHandler2.ResponseListener<String> {

    companion object {
        /**
         * The whole reply text, prefix included, becomes the message of the wrapped exception.
         */
        fun notifyError(callback: CompletionCallbackWith<String>?, error: String) {
            callback?.onFailure(ErrorException(java.lang.Exception(error)))
        }

        fun notifySuccess(callback: CompletionCallbackWith<String>?, data: String) {
            callback?.onSuccess(data)
        }

        fun deliverResult(callback: CompletionCallbackWith<String>?, core: TopCameraCore, payload: String, subCmd2: String?) {
            // The !! holds for the only shown caller, which passes subCmd only after checking that
            // it is neither null nor empty.
            callback?.onSuccess(core.getResultArgument(payload, subCmd2!!))
        }

        fun notifyTimeout(callback: CompletionCallbackWith<String>?) {
            callback?.onFailure(TimeoutException())
        }
    }

    override fun onResponse(
        request: AsyncRequestHandler2.Request<String>,
        data: String
    ) {
        // This check runs first and ignores case, so an error reply is reported as a failure even
        // when subCmd is set, and it never reaches getResultArgument.
        if (data.startsWith("ERE!!", true)) {
            core.printLog("$cmd 指令回复错误 -> ERE")
            CallbackDispatcher.post { notifyError(callback, data) }
        } else if (!subCmd.isNullOrEmpty()) {
            core.printLog("收到 $subCmd 指令回复:$data")
            CallbackDispatcher.post { deliverResult(callback, core, data, subCmd) }
        } else {
            this.core.printLog("收到 $cmd 指令回复:$data")
            CallbackDispatcher.post { notifySuccess(callback, data) }
        }
    }


    override fun onResponseTimeout(request: AsyncRequestHandler2.Request<String>) {
        core.printLog("$cmd 指令回复超时")
        CallbackDispatcher.post { notifyTimeout(callback) }
    }

}
