/*
 * Runnable that passes CacheHelper's cached current-rate value and null to DroneApi's
 * setDataStreamRate; the video fragment posts it after AT+OK replies.
 */
package org.britevel.android.fragments.video.zingto;

import app.core.DroneApi;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

/**
 * Sends the cached current rate value.
 */
public final class RateReportTask implements Runnable {

    @Override
    public void run() {
        DroneApi.getInstance().setDataStreamRate(CacheHelper.INSTANCE.isCurrentRateValue(), null);
    }
}
