/*
 * Sets the drone's data-stream rate to CacheHelper's current rate value; FpvFragment posts it
 * after "AT+OK" replies.
 */
package org.britevel.android.fragments.video;

import app.core.DroneApi;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

/**
 * 延迟任务：以缓存中的当前码率值设置数据流速率。
 */
public final class RateRefreshTask implements Runnable {

    @Override
    public void run() {
        DroneApi.getInstance().setDataStreamRate(CacheHelper.INSTANCE.isCurrentRateValue(), null);
    }
}
