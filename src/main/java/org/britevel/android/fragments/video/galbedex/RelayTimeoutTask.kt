/*
 * Runs when no AT+OK has re-armed it in time and sets the drone's data-stream rate to
 * CacheHelper.isCurrentRateValue.
 */
package org.britevel.android.fragments.video.galbedex

import com.galbedex.tower.basekit.utils.common.CacheHelper
import app.core.DroneApi

class RelayTimeoutTask : Runnable {
    override fun run() {
        DroneApi.getInstance().setDataStreamRate(CacheHelper.isCurrentRateValue, null)
    }
}
