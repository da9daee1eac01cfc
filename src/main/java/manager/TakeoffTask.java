package manager;

import android.os.RemoteException;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import command.CommandCallback;

/** Once guided mode is on, takes off to the altitude; the client's callback hears how the take-off went. */
public class TakeoffTask implements CommandCallback {
    public final GuidedManager manager;
    public final double altitude;
    public final CommandCallback callback;

    public TakeoffTask(GuidedManager manager, double altitude, CommandCallback callback) {
        this.manager = manager;
        this.altitude = altitude;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String message) throws RemoteException {
        GuidedManager.takeoff(manager.drone, altitude, callback);
        manager.state = GuidedManager.STATE_ACTIVE;
        manager.drone.onDroneEvent(DroneInterfaces.DroneEventsType.GUIDEDPOINT);
    }

    @Override
    public void onError(int errorCode, String message) throws RemoteException {
        manager.state = GuidedManager.STATE_IDLE;
        if (callback != null) callback.onError(errorCode, message);
    }

    @Override
    public void onTimeout(String message) throws RemoteException {
        manager.state = GuidedManager.STATE_IDLE;
        if (callback != null) callback.onTimeout(message);
    }
}
