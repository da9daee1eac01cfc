package com.galbedex.rcsdk.common.payload;

/**
 * @Description: SkyAiCam FC attitude listener
 */
public interface SkyAiCamFCAttitudeListener {
    /**
     * Receives SkyAiCam flight-controller attitude as four integer values.
     */
    void onSkyAiCamFCAttitude(int i, int i2, int i3, int i4);
}
