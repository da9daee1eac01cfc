package com.galbedex.yunlala.uavsdk.internal.interfaces;

/** Told whether the drone behind the hangar answers. */
public interface DroneInterface {
    /**
     * Called with the new state; true means the drone answers.
     */
    void onDroneConnected(boolean isConnect);
}
