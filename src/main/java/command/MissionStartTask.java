package command;

import android.os.RemoteException;

import com.IxbeNex.common.msg_command_long;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;

import app.command.SurveyProcessor;
import base.VehicleBase;

/**
 * Starts the mission (MAV_CMD_MISSION_START): in auto mode straight away; otherwise, when the client
 * allows it, after switching to auto mode; else the client hears error 1003.
 */
public class MissionStartTask implements Runnable {
    public final VehicleBase vehicle;
    public final boolean forceModeChange;
    public final MissionStartCallback startCallback;
    public final CommandCallback callback;

    public MissionStartTask(VehicleBase vehicle, boolean forceModeChange, MissionStartCallback startCallback, CommandCallback callback) {
        this.vehicle = vehicle;
        this.forceModeChange = forceModeChange;
        this.startCallback = startCallback;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Compared by name, so the mode's name must read exactly Auto.
        if ("Auto".equals(vehicle.state.apmMode.getName())) {
            start();
        } else if (forceModeChange) {
            DAVehicleMode auto = null;
            // If the type lists more than one mode labelled Auto, the last one wins.
            for (DAVehicleMode mode : DAVehicleMode.getVehicleModePerDroneType(vehicle.getType())) {
                if ("Auto".equals(mode.getLabel())) {
                    auto = mode;
                }
            }
            // start runs only after the mode change succeeds; its refusal or timeout goes to the
            // client.
            SurveyProcessor.changeMode(vehicle, auto, new ArmThenRunCallback(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            }, callback));
        } else {
            SurveyProcessor.postError(1003, callback);
        }
    }

    private void start() {
        msg_command_long msg = new msg_command_long();
        // Addressed to the vehicle's own system and component ids. Command 300 is
        // MAV_CMD_MISSION_START, and its answer comes through startCallback.
        msg.target_system = vehicle.stateHandler.sysid;
        msg.target_component = vehicle.stateHandler.compid;
        msg.command = 300;
        vehicle.link.sendMessage(msg, startCallback);
    }
}
