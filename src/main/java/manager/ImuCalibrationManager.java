package manager;

import android.os.Handler;
import android.os.RemoteException;

import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.common.msg_command_long;
import com.IxbeNex.common.msg_statustext;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import java.util.concurrent.atomic.AtomicReference;

import app.drone.CameraPacket;
import base.VehicleBase;
import command.CommandCallback;
import core.DroneVariable;

/**
 * The accelerometer calibration (MAV_CMD_PREFLIGHT_CALIBRATION): the six-position one, where the
 * vehicle asks for each position (MAV_CMD_ACCELCAL_VEHICLE_POS) and the app acknowledges when the
 * vehicle is placed; or the one-step level or compass-motor calibration (levelCal, compassMotCal).
 */
public class ImuCalibrationManager extends DroneVariable {
    /** ACCELCAL_VEHICLE_POS positions: 1 level .. 6 back, then success and failure. */
    public static final int POSITION_SUCCESS = 16777215;
    public static final int POSITION_FAILED = 16777216;

    public final Handler handler;
    public final AtomicReference<CommandCallback> callback = new AtomicReference<>();
    public final AtomicReference<CommandCallback> extraCallback = new AtomicReference<>();
    public boolean calibrating;
    public boolean levelCal;
    public boolean compassMotCal;
    public String message = "";
    public int position;

    public ImuCalibrationManager(CameraPacket drone, Handler handler) {
        super(drone);
        this.handler = handler;
    }

    public void startCalibration() {
        VehicleBase vehicle = (VehicleBase) drone;
        msg_command_long msg = new msg_command_long();
        msg.target_system = vehicle.stateHandler.sysid;
        msg.target_component = vehicle.stateHandler.compid;
        msg.command = 241;
        if (levelCal) {
            msg.param5 = 2;
        } else if (compassMotCal) {
            msg.param6 = 1;
        } else {
            msg.param5 = 1;
        }
        vehicle.link.sendMessage(msg, levelCal || compassMotCal ? extraCallback.get() : null);
    }

    public void processMessage(MAVLinkMessage msg) {
        if (!calibrating) {
            return;
        }
        if (msg instanceof msg_command_long && ((msg_command_long) msg).command == 42429) {
            position = (int) ((msg_command_long) msg).param1;
            if (position == POSITION_SUCCESS || position == POSITION_FAILED) {
                calibrating = false;
                CommandCallback listener = callback.getAndSet(null);
                if (listener != null) {
                    try {
                        if (position == POSITION_SUCCESS) {
                            listener.onSuccess(message);
                        } else {
                            listener.onError(position, message);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            drone.onDroneEvent(DroneInterfaces.DroneEventsType.CALIBRATION_IMU);
        } else if (msg instanceof msg_statustext) {
            String text = ((msg_statustext) msg).getText();
            if (text != null && !text.isEmpty()) {
                message = text;
                drone.onDroneEvent(DroneInterfaces.DroneEventsType.CALIBRATION_IMU);
            }
        }
    }
}
