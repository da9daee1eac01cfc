package command;

import android.os.RemoteException;

import com.raltatix.services.android.lib.coordinate.LatLongAlt;

import app.command.CommandHelper;
import app.drone.CameraPacket;

/** Once guided mode is on, points the vehicle at the target (MAV_CMD_DO_SET_ROI). */
public class LookAtTargetTask implements CommandCallback {
    public final CameraPacket drone;
    public final LatLongAlt target;
    public final CommandCallback callback;

    public LookAtTargetTask(CameraPacket drone, LatLongAlt target, CommandCallback callback) {
        this.drone = drone;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String message) {
        // The client's callback goes with the ROI command, so the client hears that command's
        // answer; the mode change's success message is dropped.
        CommandHelper.VehicleCommands.setRoi(drone, target, callback);
    }

    @Override
    public void onError(int errorCode, String message) throws RemoteException {
        // A failed mode change never points the vehicle; the client hears why.
        if (callback != null) callback.onError(errorCode, message);
    }

    @Override
    public void onTimeout(String message) throws RemoteException {
        if (callback != null) callback.onTimeout(message);
    }
}
