package convert;

import com.IxbeNex.common.msg_mission_item;
import com.IxbeNex.common.msg_mission_item_int;

/** Conversions between the mission item messages (MISSION_ITEM_INT's 1e-7 degree integers, MISSION_ITEM's floats). */
public final class MissionMessages {

    private MissionMessages() {
    }

    public static msg_mission_item toMissionItem(msg_mission_item_int item) {
        msg_mission_item result = new msg_mission_item();
        result.param1 = item.param1;
        result.param2 = item.param2;
        result.param3 = item.param3;
        result.param4 = item.param4;
        // Divided as a double, then narrowed: 473977419 gives 47.3977419, which a float holds to
        // about seven significant digits.
        result.x = (float) (item.x / 1E7);
        result.y = (float) (item.y / 1E7);
        // z is a float in both messages and is not scaled.
        result.z = item.z;
        result.seq = item.seq;
        result.command = item.command;
        result.target_system = item.target_system;
        result.target_component = item.target_component;
        result.frame = item.frame;
        result.current = item.current;
        result.autocontinue = item.autocontinue;
        result.mission_type = item.mission_type;
        result.sysid = item.sysid;
        result.compid = item.compid;
        return result;
    }
}
