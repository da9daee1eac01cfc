/*
 * Handles each result a listened key's link reports: on success it decodes the value, posts
 * onValueChange with the previous value and then stores it in the shared oldValue; failures are
 * not passed to the listener.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.async.CallbackDispatcher
import com.galbedex.rcsdk.async.TaskScheduler
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.key.info.KeyInfo
import com.galbedex.rcsdk.link.SkyLink
import kotlin.jvm.internal.Ref

internal class ListenCallback<T>(private val hasCmd : Boolean, private val keyInfo: KeyInfo<T>, private val checkRunnable : ListenCheckTask, private val keyCall : SkyLink, private val listener: KeyListener<T>, private val oldValue : Ref.ObjectRef<T?>
) : (SkyException?) -> Unit{
    override fun invoke(e: SkyException?) {
        // Cancelling before handling and scheduling again after it restarts the poll countdown
        // with each report.
        if (hasCmd && keyInfo.autoSend) checkRunnable.cancel()
        if (e == null) {
            val value = keyInfo.cmdConverter.decode(keyCall.receive())
            CallbackDispatcher.post {
                listener.onValueChange(oldValue.element, value)
                oldValue.element = value
            }
        }
        if (hasCmd && keyInfo.autoSend) TaskScheduler.getInstance().schedule(checkRunnable,
            keyCall.timeout
        )
    }
}
