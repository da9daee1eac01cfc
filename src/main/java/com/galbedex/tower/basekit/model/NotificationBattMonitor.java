package com.galbedex.tower.basekit.model;

/** Posted when BATT_MONITOR arrives, with its value. */
public class NotificationBattMonitor {
    /**
     * Final: fixed when the parameter arrives, read by field or getter alike.
     */
    public final int battMonitor;

    public NotificationBattMonitor(int battMonitor) {
        this.battMonitor = battMonitor;
    }

    public int getBattMonitor() {
        return battMonitor;
    }
}
