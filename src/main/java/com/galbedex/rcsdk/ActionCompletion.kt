/*
 * Finishes an action request when its link reports: frees the request's in-flight slot under
 * KeyInternalManager.lock, cancels its timeout, posts the result (null on success) to the
 * callback, detaches itself and starts the next dispatch.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.async.CallbackDispatcher
import com.galbedex.rcsdk.async.KeyInternalManager
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.link.SkyLink

internal class ActionCompletion(private val keyCall : SkyLink, private val requestId : String, private val callback: CompletionCallback) : (SkyException?) -> Unit{
    override fun invoke(e: SkyException?) {
        val endpoint = synchronized(KeyInternalManager.lock) {
            KeyInternalManager.requestingKeys.remove(requestId)
        }
        endpoint?.timeout?.cancel()

        // Unlike set and get results, queued duplicates are never merged here; only this callback
        // is answered.
        if (e == null) {
            CallbackDispatcher.post {
                callback.onResult(null)
            }
        } else {
            CallbackDispatcher.post{
                callback.onResult(e)
            }
        }
        keyCall.setErrorListener(null)
        KeyManager.execKeyCallIfCan()
    }
}
