/*
 * Poll task for a listened key: resends the key's request, then schedules itself again after the
 * link's timeout, repeating until cancelled.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.async.TaskScheduler
import com.galbedex.rcsdk.key.info.KeyInfo
import com.galbedex.rcsdk.link.SkyLink
import java.util.TimerTask

class ListenCheckTask(private val keyCall : SkyLink, private val keyInfo: KeyInfo<*>) : TimerTask(){
    override fun run() {
        keyCall.send(keyInfo.cmdConverter.buildRequest())
        TaskScheduler.getInstance().schedule(this,
            keyCall.timeout
        )
    }
}
