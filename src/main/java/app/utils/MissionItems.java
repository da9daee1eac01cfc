package app.utils;

import com.IxbeNex.common.msg_mission_item;
import com.IxbeNex.common.msg_mission_item_int;

/** MAVLink conversions the TLog reader needs. */
public final class MissionItems {

    private MissionItems() {
    }

    /** The same mission item with its position in degrees (MISSION_ITEM) instead of degrees * 1E7. */
    public static msg_mission_item toMissionItem(msg_mission_item_int source) {
        msg_mission_item item = new msg_mission_item();
        item.param1 = source.param1;
        item.param2 = source.param2;
        item.param3 = source.param3;
        item.param4 = source.param4;
        item.x = (float) (source.x / 1.0E7);
        item.y = (float) (source.y / 1.0E7);
        item.z = source.z;
        item.seq = source.seq;
        item.command = source.command;
        item.target_system = source.target_system;
        item.target_component = source.target_component;
        item.frame = source.frame;
        item.current = source.current;
        item.autocontinue = source.autocontinue;
        item.mission_type = source.mission_type;
        item.sysid = source.sysid;
        item.compid = source.compid;
        return item;
    }
}
