/*
 * Runnable that sends CacheHelper's current rate value to DroneApi.setDataStreamRate with a null
 * second argument.
 */
package org.britevel.android.fragments.video;

import app.core.DroneApi;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public final class CurrentRateQueryTask implements Runnable {
    @Override
    public void run() {
        DroneApi.getInstance().setDataStreamRate(CacheHelper.INSTANCE.isCurrentRateValue(),null);
    }
}
