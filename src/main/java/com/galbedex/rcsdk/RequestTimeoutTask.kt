/*
 * Timeout for a started request: if requestId still has an in-flight endpoint, passes a
 * TimeoutException to that endpoint link's onError; otherwise it does nothing.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.async.KeyInternalManager
import com.galbedex.rcsdk.common.error.TimeoutException
import java.util.TimerTask

class RequestTimeoutTask(private val requestId : String) : TimerTask(){
    override fun run() {
        val endpoint =
            synchronized(KeyInternalManager.lock) {
                KeyInternalManager.requestingKeys[requestId]
            }
        endpoint?.keyCall?.onError(TimeoutException())
    }
}
