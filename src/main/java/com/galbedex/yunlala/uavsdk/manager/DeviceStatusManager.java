package com.galbedex.yunlala.uavsdk.manager;

import com.galbedex.yunlala.uavsdk.callback.KeyListener;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.Heartbeat;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;

/** Keeps the vehicle's last heartbeat from the SDK's init on (null until one has come). */
public class DeviceStatusManager {
    private static DeviceStatusManager instance;
    private volatile Heartbeat heartbeat;

    private DeviceStatusManager() {
        // Listening starts with the first getInstance call: earlier heartbeats are not kept, and
        // the listener is never removed.
        KeyManager.getInstance().addListener(FlightControllerKey.AircraftHeartbeat, new KeyListener<Heartbeat>() {
            @Override
            public void onValueChange(Heartbeat oldValue, Heartbeat newValue) {
                heartbeat = newValue;
            }
        });
    }

    /**
     * Synchronized so that two first calls racing cannot register two listeners.
     */
    public static synchronized DeviceStatusManager getInstance() {
        if (instance == null) {
            instance = new DeviceStatusManager();
        }
        return instance;
    }

    public Heartbeat getHeartbeat() {
        return heartbeat;
    }
}
