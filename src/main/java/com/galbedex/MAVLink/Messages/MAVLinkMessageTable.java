package com.galbedex.MAVLink.Messages;

import com.galbedex.MAVLink.MAVLinkPacket;

import java.util.HashMap;
import java.util.Map;

/**
 * The messages this app reads and writes: id, CRC extra and class. The CRC extras of the standard
 * messages are those of the MAVLink common and ardupilotmega definitions; those of the app's own
 * messages are worked out from their field layout by the same rule (name, then each field's type
 * and name in wire order).
 */
public final class MAVLinkMessageTable {
    /**
     * Both maps are keyed by message id and are filled only through put, so an id is in both maps
     * or in neither.
     */
    private static final Map<Integer, Integer> CRC_EXTRAS = new HashMap<>();
    private static final Map<Integer, String> CLASSES = new HashMap<>();

    static {
        put(0, 50, "com.galbedex.MAVLink.common.msg_heartbeat");
        put(1, 124, "com.galbedex.MAVLink.common.msg_sys_status");
        put(8, 156, "com.galbedex.MAVLink.common.msg_app_identify_auth_key");
        put(10, 29, "com.galbedex.MAVLink.common.msg_app_sky_cam_inf");
        put(12, 186, "com.galbedex.MAVLink.common.msg_app_to_fc_save_param_set");
        // The same extra may appear on different ids (181 here and for id 15). It only has to
        // match what the sender uses for that id.
        put(13, 181, "com.galbedex.MAVLink.common.msg_app_data_transmission_information");
        put(14, 53, "com.galbedex.MAVLink.common.msg_app_data_switch_image_information");
        put(15, 181, "com.galbedex.MAVLink.common.msg_app_to_fc_set_motor_stop_emergency");
        put(16, 12, "com.galbedex.MAVLink.common.msg_app_to_fc_set_virtual_button");
        put(17, 110, "com.galbedex.MAVLink.common.msg_fc_to_data_transmission");
        put(18, 220, "com.galbedex.MAVLink.common.msg_fc_button_to_app_transmission");
        put(20, 214, "com.galbedex.MAVLink.common.msg_param_request_read");
        put(21, 159, "com.galbedex.MAVLink.common.msg_param_request_list");
        put(22, 220, "com.galbedex.MAVLink.common.msg_param_value");
        put(23, 168, "com.galbedex.MAVLink.common.msg_param_set");
        put(24, 24, "com.galbedex.MAVLink.common.msg_gps_raw_int");
        put(30, 39, "com.galbedex.MAVLink.common.msg_attitude");
        put(33, 104, "com.galbedex.MAVLink.common.msg_global_position_int");
        put(39, 254, "com.galbedex.MAVLink.common.msg_mission_item");
        put(40, 230, "com.galbedex.MAVLink.common.msg_mission_request");
        put(42, 28, "com.galbedex.MAVLink.common.msg_mission_current");
        put(43, 132, "com.galbedex.MAVLink.common.msg_mission_request_list");
        put(44, 221, "com.galbedex.MAVLink.common.msg_mission_count");
        put(45, 232, "com.galbedex.MAVLink.common.msg_mission_clear_all");
        put(46, 11, "com.galbedex.MAVLink.common.msg_mission_item_reached");
        put(47, 153, "com.galbedex.MAVLink.common.msg_mission_ack");
        put(51, 196, "com.galbedex.MAVLink.common.msg_mission_request_int");
        put(56, 104, "com.galbedex.MAVLink.common.msg_attack_data");
        put(57, 72, "com.galbedex.MAVLink.common.msg_prec_land_data");
        put(71, 105, "com.galbedex.MAVLink.common.msg_r20s_distance_sensor");
        put(73, 38, "com.galbedex.MAVLink.common.msg_mission_item_int");
        put(74, 20, "com.galbedex.MAVLink.common.msg_vfr_hud");
        put(76, 152, "com.galbedex.MAVLink.common.msg_command_long");
        put(77, 143, "com.galbedex.MAVLink.common.msg_command_ack");
        put(95, 124, "com.galbedex.MAVLink.common.msg_bat_can_data");
        put(148, 178, "com.galbedex.MAVLink.common.msg_autopilot_version");
        put(242, 104, "com.galbedex.MAVLink.common.msg_home_position");
        put(253, 83, "com.galbedex.MAVLink.common.msg_statustext");
    }

    private MAVLinkMessageTable() {
    }

    /**
     * A second put with the same id replaces both the extra and the class name.
     */
    private static void put(int msgid, int crcExtra, String className) {
        CRC_EXTRAS.put(msgid, crcExtra);
        CLASSES.put(msgid, className);
    }

    /** The CRC extra of that message, or -1 if the id is unknown. */
    public static int crcExtra(int msgid) {
        Integer extra = CRC_EXTRAS.get(msgid);
        // -1 lies outside 0..255, so callers can tell an unknown id from any real extra.
        return extra == null ? -1 : extra;
    }

    /** The message the packet carries, or null if its id or class is unknown. */
    public static MAVLinkMessage newMessage(MAVLinkPacket packet) {
        // The class is found by name at run time. A missing class, or one without a public
        // constructor taking a MAVLinkPacket, gives null.
        String className = CLASSES.get(packet.msgid);
        if (className == null) {
            return null;
        }
        try {
            Class<?> type = Class.forName(className);
            // An exception thrown inside the message constructor (for example while unpacking)
            // arrives wrapped as InvocationTargetException, so it also gives null.
            return (MAVLinkMessage) type.getConstructor(MAVLinkPacket.class).newInstance(packet);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
