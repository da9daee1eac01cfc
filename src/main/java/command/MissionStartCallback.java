package command;

import android.os.RemoteException;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import app.drone.CameraPacket;

/** The vehicle's answer to starting the mission: the client hears it, the vehicle's listeners hear a start. */
public class MissionStartCallback implements CommandCallback {
    public final CameraPacket drone;
    public final CommandCallback callback;

    public MissionStartCallback(CameraPacket drone, CommandCallback callback) {
        this.drone = drone;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String message) throws RemoteException {
        // Listeners are told before the client, so a RemoteException from the client cannot skip
        // them.
        drone.onDroneEvent(DroneInterfaces.DroneEventsType.MISSION_UPDATE);
        if (callback != null) callback.onSuccess(message);
    }

    @Override
    public void onError(int errorCode, String message) throws RemoteException {
        // A refused start reaches only the client; listeners hear nothing.
        if (callback != null) callback.onError(errorCode, message);
    }

    @Override
    public void onTimeout(String message) throws RemoteException {
        if (callback != null) callback.onTimeout(message);
    }
}
