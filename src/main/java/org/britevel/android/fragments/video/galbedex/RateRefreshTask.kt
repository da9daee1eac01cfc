/*
 * Each time it runs, it sends the stream rate stored in CacheHelper.isCurrentRateValue to
 * DroneApi, with no callback.
 */
package org.britevel.android.fragments.video.galbedex

import app.core.DroneApi
import com.galbedex.tower.basekit.utils.common.CacheHelper

class RateRefreshTask : Runnable {
    public override fun run() {
        DroneApi.getInstance().setDataStreamRate(CacheHelper.isCurrentRateValue, null)
    }
}
