/*
 * Runnable that passes its owner fragment and one battery reading to
 * VSBatteryMangageFragment.updatePages; any Exception the update throws is caught and its stack
 * trace printed instead of propagating.
 */
package org.britevel.android.fragments.vehicle;

import com.galbedex.yunlala.uavsdk.common.flightcontroller.GalbedexBatteryInfo;

public class BatteryUpdateTask implements Runnable {

    public final VSBatteryMangageFragment owner;
    public final GalbedexBatteryInfo batteryInfo;

    public BatteryUpdateTask(VSBatteryMangageFragment owner, GalbedexBatteryInfo batteryInfo) {
        this.owner = owner;
        this.batteryInfo = batteryInfo;
    }

    @Override
    public void run() {
        try {
            VSBatteryMangageFragment.updatePages(owner, batteryInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
