package app.command;

import com.IxbeNex.common.msg_app_to_fc_save_param_set;
import com.IxbeNex.common.msg_app_to_fc_set_motor_stop_emergency;
import com.IxbeNex.common.msg_command_long;
import com.IxbeNex.common.msg_mission_request_int;
import com.IxbeNex.common.msg_param_request_read;
import com.IxbeNex.common.msg_param_set;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;

import android.os.RemoteException;

import app.drone.CameraPacket;
import base.VehicleBase;
import command.CmdCallback;
import command.CommandCallback;

/** The MAVLink requests and commands the vehicle side sends, grouped by what they are about. */
public final class CommandHelper {

    private CommandHelper() {
    }

    private static msg_command_long command(VehicleBase vehicle, int command) {
        msg_command_long msg = new msg_command_long();
        // Every command built here is addressed to the system and component ids the vehicle
        // reported.
        msg.target_system = vehicle.stateHandler.sysid;
        msg.target_component = vehicle.stateHandler.compid;
        msg.command = command;
        return msg;
    }

    /** Asks the flight controller for its parameter-save status (the app's own message, reset_factory = what). */
    public static void requestParamSaveStatus(CameraPacket drone, int what) {
        msg_app_to_fc_save_param_set msg = new msg_app_to_fc_save_param_set();
        // The value is narrowed to short, so only its low 16 bits are sent.
        msg.reset_factory = (short) what;
        // These app messages are sent framed as MAVLink 2.
        msg.isMavlink2 = true;
        ((VehicleBase) drone).link.sendMessage(msg, null);
    }

    /** The app's emergency motor stop message: status 0 release, 1 stop, 2 query, 3 and up motor tests. */
    public static void sendMotorStopEmergency(CameraPacket drone, int status) {
        msg_app_to_fc_set_motor_stop_emergency msg = new msg_app_to_fc_set_motor_stop_emergency();
        msg.status = (short) status;
        // The flight controller is asked to acknowledge the stop.
        msg.ack = 1;
        msg.isMavlink2 = true;
        ((VehicleBase) drone).link.sendMessage(msg, null);
    }

    /** The mission protocol's item requests. */
    public static final class WaypointRequests {
        private WaypointRequests() {
        }

        public static void requestWaypoint(CameraPacket drone, int index) {
            VehicleBase vehicle = (VehicleBase) drone;
            msg_mission_request_int msg = new msg_mission_request_int();
            msg.target_system = vehicle.stateHandler.sysid;
            msg.target_component = vehicle.stateHandler.compid;
            // The index is the mission item's sequence number, counting from 0.
            msg.seq = index;
            vehicle.link.sendMessage(msg, null);
        }
    }

    /** MAV_CMD_REQUEST_MESSAGE: asks the vehicle to send one message of that id now. */
    public static final class MessageRequests {
        private MessageRequests() {
        }

        public static void request(CameraPacket drone, int messageId, CommandCallback callback) {
            VehicleBase vehicle = (VehicleBase) drone;
            // 512 is MAV_CMD_REQUEST_MESSAGE; the wanted message id goes in param1.
            msg_command_long msg = command(vehicle, 512);
            msg.param1 = messageId;
            vehicle.link.sendMessage(msg, callback);
        }
    }

    /** Reading and writing single parameters; the vehicle's PARAM_VALUE answers the callback. */
    public static final class Params {
        private Params() {
        }

        public static void readParameter(CameraPacket drone, String name, CommandCallback callback) {
            VehicleBase vehicle = (VehicleBase) drone;
            msg_param_request_read msg = new msg_param_request_read();
            msg.target_system = vehicle.stateHandler.sysid;
            msg.target_component = vehicle.stateHandler.compid;
            msg.setParam_Id(name);
            // With index -1 the vehicle looks the parameter up by its name, not by its position.
            msg.param_index = -1;
            vehicle.link.sendMessage(msg, callback);
        }

        public static void writeParameter(CameraPacket drone, String name, int type, float value, CommandCallback callback) {
            VehicleBase vehicle = (VehicleBase) drone;
            msg_param_set msg = new msg_param_set();
            msg.target_system = vehicle.stateHandler.sysid;
            msg.target_component = vehicle.stateHandler.compid;
            msg.setParam_Id(name);
            // The MAV_PARAM_TYPE code, narrowed to short; the value is always sent as a float.
            msg.param_type = (short) type;
            msg.param_value = value;
            vehicle.link.sendMessage(msg, callback);
        }
    }

    /** Commands to the vehicle (MAV_CMD_*). */
    public static final class VehicleCommands {
        private VehicleCommands() {
        }

        /** MAV_CMD_DO_MOTOR_TEST: motor (1-based), throttle in percent, for timeout seconds, count motors in sequence. */
        public static void sendMotorTest(CameraPacket drone, int motor, int throttle, int timeout, int count) {
            VehicleBase vehicle = (VehicleBase) drone;
            // 209 is MAV_CMD_DO_MOTOR_TEST.
            msg_command_long msg = command(vehicle, 209);
            msg.param1 = motor;
            msg.param2 = 0; // MOTOR_TEST_THROTTLE_PERCENT
            msg.param3 = throttle;
            msg.param4 = timeout;
            // param5 is the count of motors to run one after another, starting at motor.
            msg.param5 = count;
            vehicle.link.sendMessage(msg, null);
        }

        /** MAV_CMD_DO_SET_HOME at the location (param1 0: use the given one). */
        public static void setHome(CameraPacket drone, LatLongAlt location, final CmdCallback callback) {
            VehicleBase vehicle = (VehicleBase) drone;
            // 179 is MAV_CMD_DO_SET_HOME.
            msg_command_long msg = command(vehicle, 179);
            msg.param1 = 0;
            // COMMAND_LONG parameters are 32-bit floats, so latitude, longitude and altitude are
            // narrowed to float here.
            msg.param5 = (float) location.getLatitude();
            msg.param6 = (float) location.getLongitude();
            msg.param7 = (float) location.getAltitude();
            // The link takes a CommandCallback, so the client's CmdCallback is wrapped; a null
            // callback sends with no listener.
            vehicle.link.sendMessage(msg, callback == null ? null : new CommandCallback() {
                @Override
                public void onSuccess(String message) {
                    callback.onSuccess(message);
                }

                @Override
                public void onError(int errorCode, String message) {
                    callback.onError(errorCode, message);
                }

                @Override
                public void onTimeout(String message) {
                    callback.onTimeout(message);
                }
            });
        }

        /** MAV_CMD_DO_SET_ROI: point the vehicle (and its camera) at the location. */
        public static void setRoi(CameraPacket drone, LatLongAlt location, CommandCallback callback) {
            VehicleBase vehicle = (VehicleBase) drone;
            // 201 is MAV_CMD_DO_SET_ROI; param1 to param4 stay 0.
            msg_command_long msg = command(vehicle, 201);
            msg.param5 = (float) location.getLatitude();
            msg.param6 = (float) location.getLongitude();
            msg.param7 = (float) location.getAltitude();
            vehicle.link.sendMessage(msg, callback);
        }
    }

    /** Reports a result to a client callback that may have gone away. */
    static void post(CommandCallback callback, int code, String message) {
        if (callback == null) {
            return;
        }
        try {
            // Code 0 means success, a negative code a timeout, any positive code an error passed
            // on as it is.
            if (code == 0) {
                callback.onSuccess(message);
            } else if (code < 0) {
                callback.onTimeout(message);
            } else {
                callback.onError(code, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
