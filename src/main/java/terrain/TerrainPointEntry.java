package terrain;

import com.IxbeNex.common.msg_mission_item;

import java.util.List;

/**
 * Vehicle-side form of one mission item: what it sends to the vehicle as MAVLink mission items.
 */
public abstract class TerrainPointEntry {

    /** MAV_FRAME_GLOBAL_RELATIVE_ALT: altitudes above home. */
    public static final short FRAME_RELATIVE_ALT = 3;
    /** MAV_FRAME_GLOBAL_TERRAIN_ALT: altitudes above the ground below. */
    public static final short FRAME_TERRAIN_ALT = 10;

    public final TerrainPointHolder holder;
    /** The client's item this entry stands for (built from it, or read back from the vehicle); null if none. */
    public com.raltatix.services.android.lib.drone.mission.item.MissionItem item;

    /** The terrain-following path TerrainManager worked out for this entry (altitudes above home); empty if none. */
    public final List<org.britevel.services.android.impl.terrain.CoordInfo_t> coords = new java.util.ArrayList<>();

    /** Whether TerrainManager plans a terrain-following path for this entry (spatial and survey entries do). */
    public boolean needsTerrain() {
        return false;
    }

    protected TerrainPointEntry(TerrainPointHolder holder) {
        this.holder = holder;
    }

    /** The MAVLink mission items of this entry, in flight order, not yet numbered. */
    public abstract List<msg_mission_item> getMissionItems();

    /** A mission item of the given MAV_CMD in the relative-altitude frame, set to auto-continue. */
    public static msg_mission_item newMissionItem(int command) {
        // seq is left unset here. TerrainPointHolder.getMissionItems numbers the items.
        msg_mission_item item = new msg_mission_item();
        item.command = command;
        // Relative frame because path altitudes are above home. The holder switches only its home
        // item to frame 0.
        item.frame = FRAME_RELATIVE_ALT;
        // 1 lets the autopilot go on to the next item without waiting.
        item.autocontinue = 1;
        return item;
    }
}
