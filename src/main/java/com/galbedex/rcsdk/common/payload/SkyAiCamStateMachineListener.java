package com.galbedex.rcsdk.common.payload;

/**
 * @Description: SkyAiCam state machine listener
 */
public interface SkyAiCamStateMachineListener {
    /**
     * Receives SkyAiCam state-machine updates: two integers and one flag.
     */
    void onSkyAiCamStateMachine(int i, boolean z, int i2);
}
