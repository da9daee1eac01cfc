/*
 * Runnable that, when run, sets the drone data-stream rate to the cached current rate value.
 */
package org.britevel.android.fragments.video.topotek

import app.core.DroneApi

import com.galbedex.tower.basekit.utils.common.CacheHelper

class RateRequestTask : Runnable {
    override fun run() {
        DroneApi.getInstance().setDataStreamRate(CacheHelper.isCurrentRateValue, null)
    }
}
