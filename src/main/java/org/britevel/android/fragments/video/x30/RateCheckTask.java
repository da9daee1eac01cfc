package org.britevel.android.fragments.video.x30;

import app.core.DroneApi;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

// Re-applies the current rate value once the AT+OK timeout has passed.
public final class RateCheckTask implements Runnable {
    /**
     * Sends the rate value currently cached, not a new one, with no callback.
     */
    @Override // java.lang.Runnable
    public void run() {
        DroneApi instance = DroneApi.getInstance();
        instance.setDataStreamRate(CacheHelper.INSTANCE.isCurrentRateValue(), null);
    }
}
