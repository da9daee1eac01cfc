package command;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.command.ReturnToLaunch;
import com.raltatix.services.android.lib.drone.mission.item.command.Takeoff;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Land;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Waypoint;

import java.util.ArrayList;
import java.util.List;

import terrain.CommandEntry;
import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;

/**
 * Turns the mission items read from the vehicle (home removed) into entries, each with the client's
 * item it stands for where there is one (waypoint, take-off, land, return to launch); other commands
 * keep their MAVLink item and have none.
 */
public final class MissionItemParser {

    private MissionItemParser() {
    }

    public static List<TerrainPointEntry> parse(TerrainPointHolder holder, List<msg_mission_item> items) {
        // One entry per item, in the vehicle's order; items must not be null.
        List<TerrainPointEntry> result = new ArrayList<>();
        for (msg_mission_item msg : items) {
            CommandEntry entry = new CommandEntry(holder, msg);
            // Null for commands without a client type; the entry still carries the raw message.
            entry.item = toClientItem(msg);
            result.add(entry);
        }
        return result;
    }

    private static MissionItem toClientItem(msg_mission_item msg) {
        switch (msg.command) {
            case 16: { // MAV_CMD_NAV_WAYPOINT
                Waypoint waypoint = new Waypoint();
                // x, y and z are taken as latitude, longitude and altitude; the frame is not read.
                waypoint.coordinate = new LatLongAlt(msg.x, msg.y, msg.z);
                // MAVLink waypoint params: hold time, acceptance radius, pass-by radius, yaw.
                waypoint.delay = msg.param1;
                waypoint.acceptanceRadius = msg.param2;
                waypoint.passRadius = msg.param3;
                waypoint.yawAngle = msg.param4;
                return waypoint;
            }
            case 21: { // MAV_CMD_NAV_LAND
                Land land = new Land();
                land.coordinate = new LatLongAlt(msg.x, msg.y, msg.z);
                return land;
            }
            case 22: { // MAV_CMD_NAV_TAKEOFF
                Takeoff takeoff = new Takeoff();
                // Take-off keeps only altitude (z) and pitch (param1); x and y are ignored.
                takeoff.takeoffAltitude = msg.z;
                takeoff.takeoffPitch = msg.param1;
                return takeoff;
            }
            case 20: { // MAV_CMD_NAV_RETURN_TO_LAUNCH
                // Return to launch keeps none of the message's fields.
                return new ReturnToLaunch();
            }
            default:
                return null;
        }
    }
}
