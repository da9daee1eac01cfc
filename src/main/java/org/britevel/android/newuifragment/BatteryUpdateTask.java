/*
 * Wraps one battery reading and its fragment in a Runnable that passes both to
 * NewuiVSBatteryMangageFragment.updateBatteryInfo when run.
 */
package org.britevel.android.newuifragment;

import com.galbedex.yunlala.uavsdk.common.flightcontroller.GalbedexBatteryInfo;

public class BatteryUpdateTask implements Runnable {

    public final NewuiVSBatteryMangageFragment owner;
    public final GalbedexBatteryInfo batteryInfo;

    public BatteryUpdateTask(NewuiVSBatteryMangageFragment owner, GalbedexBatteryInfo batteryInfo) {
        this.owner = owner;
        this.batteryInfo = batteryInfo;
    }

    @Override
    public void run() {
        // An Exception thrown by the update is printed and swallowed, so it does not escape run().
        try {
            NewuiVSBatteryMangageFragment.updateBatteryInfo(owner, batteryInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
