package terrain;

import com.IxbeNex.common.msg_mission_item;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.mission.Mission;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.spatial.TerrainPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle-side mission: the entries built from a mission's items, and the numbered MAVLink
 * mission items an upload sends.
 */
public class TerrainPointHolder {

    public final Object drone;
    public TerrainPoint terrainPoint;
    public LatLongAlt home;
    public final List<TerrainPointEntry> entries = new ArrayList<>();

    public TerrainPointHolder(Object drone) {
        this.drone = drone;
    }

    /** Replaces the entries with those built from the mission's items, in order. */
    public void load(Mission mission) {
        // Cleared first, so no entry from a previous mission survives. Items that build no entry
        // are left out, which shifts later sequence numbers.
        entries.clear();
        for (MissionItem item : mission.getMissionItems()) {
            TerrainPointEntry entry = createEntry(this, item);
            if (entry != null) {
                entries.add(entry);
            }
        }
    }

    /** The vehicle-side entry of a client's item (null if it has none), knowing the item it stands for. */
    public static TerrainPointEntry createEntry(TerrainPointHolder holder, MissionItem item) {
        // Each item builds its own entry type. Setting item afterwards links the entry back to its
        // source.
        TerrainPointEntry entry = item.createBuilder(holder);
        if (entry != null) {
            entry.item = item;
        }
        return entry;
    }

    /** Tells the vehicle's listeners that the mission changed (fromVehicle: it was read back from the vehicle). */
    public void notifyMissionUpdate(boolean fromVehicle) {
        // Only a CameraPacket drone receives the event.
        if (drone instanceof app.drone.CameraPacket) {
            ((app.drone.CameraPacket) drone).onDroneEvent(
                    org.britevel.services.android.impl.core.drone.DroneInterfaces.DroneEventsType.MISSION_UPDATE);
        }
    }

    /**
     * The items as uploaded: sequence 0 is the home position (MAV_CMD_NAV_WAYPOINT in the global
     * frame, as the autopilot keeps it), then every entry's items, numbered on.
     */
    public List<msg_mission_item> getMissionItems() {
        List<msg_mission_item> result = new ArrayList<>();
        msg_mission_item homeItem = TerrainPointEntry.newMissionItem(16);
        // Frame 0 is MAV_FRAME_GLOBAL, so the home altitude is absolute, unlike the relative items
        // after it.
        homeItem.frame = 0;
        // Without a home, the slot is still sent at sequence 0 with zero coordinates, so the
        // entries' numbering stays the same.
        if (home != null) {
            homeItem.x = (float) home.getLatitude();
            homeItem.y = (float) home.getLongitude();
            homeItem.z = (float) home.getAltitude();
        }
        result.add(homeItem);
        for (TerrainPointEntry entry : entries) {
            result.addAll(entry.getMissionItems());
        }
        // Numbered last, after every entry has added its items, so seq equals list position. For
        // example, home is 0, then a spatial entry's three path points are 1 to 3.
        for (int i = 0; i < result.size(); i++) {
            result.get(i).seq = i;
        }
        return result;
    }
}
