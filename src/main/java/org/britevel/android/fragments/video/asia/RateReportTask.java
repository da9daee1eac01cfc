/*
 * Passes CacheHelper's current rate value to DroneApi.setDataStreamRate whenever
 * AsiaVideoFragment's delayed timeoutTask runs.
 */
package org.britevel.android.fragments.video.asia;

import app.core.DroneApi;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public final class RateReportTask implements Runnable {
    @Override
    public void run() {
        DroneApi.getInstance().setDataStreamRate(CacheHelper.INSTANCE.isCurrentRateValue(), null);
    }
}
