/*
 * Holds the guided target (coord, altitude, state) and the MAVLink messages that drive guided
 * flight. These are a SET_MODE to the vehicle type's Guided mode, a MISSION_ITEM carrying the
 * point and a COMMAND_LONG takeoff. The static senders take a CameraPacket that must be a
 * VehicleBase and send on vehicle.link to vehicle.stateHandler's sysid and compid. changeCoord and
 * forceGuidedCoordinate update the fields first and then send.
 */
package manager;

import android.os.Handler;

import com.IxbeNex.common.msg_command_long;
import com.IxbeNex.common.msg_mission_item;
import com.IxbeNex.common.msg_set_mode;
import com.raltatix.services.android.lib.coordinate.LatLong;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;
import org.britevel.services.android.impl.core.drone.variables.DVApmModes;

import app.drone.CameraPacket;
import base.VehicleBase;
import command.CommandCallback;
import core.DroneVariable;

/**
 * Guided flight: the point the vehicle is sent to (and its altitude), taking off in guided mode,
 * switching to guided mode. state: 0 idle, 1 waiting (taking off), 2 active.
 */
public class GuidedManager extends DroneVariable {
    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_ACTIVE = 2;

    public final Handler handler;
    public LatLong coord;
    public double altitude;
    /**
     * changeCoord sets it to active; nothing in this class sets it to waiting or back to idle.
     */
    public int state = STATE_IDLE;

    public GuidedManager(CameraPacket drone, Handler handler) {
        super(drone);
        this.handler = handler;
    }

    /** Where the vehicle is now, or null before a position. */
    public LatLong getCurrentPosition() {
        LatLong position = ((VehicleBase) drone).gps.position;
        // A new LatLong is returned, not the GPS object itself.
        return position == null ? null : new LatLong(position.getLatitude(), position.getLongitude());
    }

    public boolean isGuidedMode() {
        VehicleBase vehicle = (VehicleBase) drone;
        String name = vehicle.state.apmMode.getName();
        // A prefix test: any mode name beginning with "Guided" counts, and a null name counts as
        // not guided.
        return name != null && name.startsWith("Guided");
    }

    /** Moves the guided point (keeping the altitude) while in guided mode. */
    public void changeCoord(LatLong point) {
        if (point == null) {
            return;
        }
        coord = point;
        // Marked active and sent whatever the present mode; the altitude sent is the field as it
        // stands.
        state = STATE_ACTIVE;
        sendGuidedPoint(drone, coord, altitude);
        drone.onDroneEvent(DroneInterfaces.DroneEventsType.GUIDEDPOINT);
    }

    /** Switches to guided mode and sends the point. */
    public void forceGuidedCoordinate(final LatLong point, CommandCallback callback) throws Exception {
        if (point == null) {
            throw new IllegalArgumentException("no guided point");
        }
        if (altitude <= 0) {
            // An unset altitude takes the vehicle's present altitude before anything is sent.
            altitude = ((VehicleBase) drone).altitude.altitude;
        }
        // The point follows the mode request at once, without waiting for its answer; callback
        // hears only the mode request.
        changeToGuidedMode(drone, callback);
        changeCoord(point);
    }

    /** Asks for guided mode (MAV_CMD_DO_SET_MODE through SET_MODE); the callback hears the answer. */
    public static void changeToGuidedMode(CameraPacket drone, CommandCallback callback) {
        VehicleBase vehicle = (VehicleBase) drone;
        int type = vehicle.getType();
        long number = -1;
        // Mode numbers 0 to 31 are tried for this vehicle type, and the first one named exactly
        // "Guided" becomes custom_mode.
        for (int candidate = 0; candidate < 32; candidate++) {
            DVApmModes mode = DVApmModes.getMode(candidate, type);
            if (mode != DVApmModes.UNKNOWN && "Guided".equals(mode.getName())) {
                number = candidate;
                break;
            }
        }
        if (number < 0) {
            if (callback != null) {
                try {
                    // With no Guided mode for the type, the callback gets error 1003 and nothing
                    // is sent; a RemoteException from the callback is dropped.
                    callback.onError(1003, "no guided mode");
                } catch (android.os.RemoteException ignored) {
                }
            }
            return;
        }
        msg_set_mode msg = new msg_set_mode();
        msg.target_system = vehicle.stateHandler.sysid;
        msg.base_mode = 1; // MAV_MODE_FLAG_CUSTOM_MODE_ENABLED
        msg.custom_mode = number;
        vehicle.link.sendMessage(msg, callback);
    }

    /** Sends the guided point as a guided-mode mission item (current = 2), altitude above home. */
    public static void sendGuidedPoint(CameraPacket drone, LatLong point, double altitude) {
        if (point == null) {
            return;
        }
        VehicleBase vehicle = (VehicleBase) drone;
        msg_mission_item msg = new msg_mission_item();
        msg.seq = 0;
        msg.current = 2;
        msg.frame = 3; // MAV_FRAME_GLOBAL_RELATIVE_ALT
        msg.command = 16; // MAV_CMD_NAV_WAYPOINT
        msg.autocontinue = 1;
        msg.x = (float) point.getLatitude();
        msg.y = (float) point.getLongitude();
        msg.z = (float) altitude;
        msg.target_system = vehicle.stateHandler.sysid;
        msg.target_component = vehicle.stateHandler.compid;
        vehicle.link.sendMessage(msg, null);
    }

    /** Sends MAV_CMD_NAV_TAKEOFF to the given altitude; the callback hears the vehicle's answer. */
    public static void takeoff(CameraPacket drone, double altitude, CommandCallback callback) {
        VehicleBase vehicle = (VehicleBase) drone;
        msg_command_long msg = new msg_command_long();
        msg.target_system = vehicle.stateHandler.sysid;
        msg.target_component = vehicle.stateHandler.compid;
        // Only param7, the altitude, is set; the other parameters keep their defaults.
        msg.command = 22;
        msg.param7 = (float) altitude;
        vehicle.link.sendMessage(msg, callback);
    }
}
