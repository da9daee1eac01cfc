/*
 * Sends the cached current data-stream rate through DroneApi, with null as the second argument.
 */
package org.britevel.android.fragments.video;

import app.core.DroneApi;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public final class RateQueryTask implements Runnable {

    @Override
    public void run() {
        DroneApi droneApi = DroneApi.getInstance();
        droneApi.setDataStreamRate(CacheHelper.INSTANCE.isCurrentRateValue(), null);
    }
}
