package com.galbedex.tower.basekit.model;

/**
 * Receives the RTK correction data that RtkManager's current driver produces: the driver type and
 * the raw bytes (RTCM) to forward to the drone.
 */
public interface QXGpsListener {
    /**
     * data is the raw RTCM to pass on as is; type names the driver that made it.
     */
    void onQXGpsData(int type, byte[] data);
}
