package com.IxbeNex.Messages;

import com.IxbeNex.MAVLinkPacket;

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
     * Both maps use the same ids. Adding entries only through put keeps them in step.
     */
    private static final Map<Integer, Integer> CRC_EXTRAS = new HashMap<>();
    private static final Map<Integer, String> CLASSES = new HashMap<>();

    static {
        // Each entry is an id, a CRC extra and a class. An extra that differs from the other
        // side's makes every frame of that id fail its checksum. Classes are found by name at run
        // time, so moving or renaming one needs its string changed here. A stale name gives null
        // messages, not a build error.
        put(0, 50, "com.IxbeNex.minimal.msg_heartbeat");
        put(1, 124, "com.IxbeNex.common.msg_sys_status_h");
        put(8, 144, "com.IxbeNex.common.msg_app_identify_auth_key");
        put(9, 203, "com.IxbeNex.common.msg_app_sky_mcu_sn");
        put(10, 29, "com.IxbeNex.common.msg_app_sky_cam_inf");
        put(11, 89, "com.IxbeNex.common.msg_set_mode");
        put(12, 186, "com.IxbeNex.common.msg_app_to_fc_save_param_set");
        put(13, 181, "com.IxbeNex.common.msg_app_data_transmission_information");
        put(14, 220, "com.IxbeNex.common.msg_app_data_switch_image_information");
        put(15, 181, "com.IxbeNex.common.msg_app_to_fc_set_motor_stop_emergency");
        put(16, 12, "com.IxbeNex.common.msg_app_to_fc_set_virtual_button");
        put(17, 145, "com.IxbeNex.common.msg_app_fc_to_data_transmission_t");
        put(20, 214, "com.IxbeNex.common.msg_param_request_read");
        put(21, 159, "com.IxbeNex.common.msg_param_request_list");
        put(22, 220, "com.IxbeNex.common.msg_param_value");
        put(23, 168, "com.IxbeNex.common.msg_param_set");
        put(24, 24, "com.IxbeNex.common.msg_gps_raw_int");
        put(27, 144, "com.IxbeNex.common.msg_raw_imu");
        put(30, 39, "com.IxbeNex.common.msg_attitude");
        put(33, 104, "com.IxbeNex.common.msg_global_position_int");
        put(35, 244, "com.IxbeNex.common.msg_rc_channels_raw");
        put(36, 222, "com.IxbeNex.common.msg_servo_output_raw");
        put(39, 254, "com.IxbeNex.common.msg_mission_item");
        put(40, 230, "com.IxbeNex.common.msg_mission_request");
        put(42, 28, "com.IxbeNex.common.msg_mission_current");
        put(43, 132, "com.IxbeNex.common.msg_mission_request_list");
        put(44, 221, "com.IxbeNex.common.msg_mission_count");
        put(45, 232, "com.IxbeNex.common.msg_mission_clear_all");
        put(47, 153, "com.IxbeNex.common.msg_mission_ack");
        put(51, 196, "com.IxbeNex.common.msg_mission_request_int");
        put(56, 104, "com.IxbeNex.common.msg_attack_data");
        put(58, 146, "com.IxbeNex.common.msg_app_set_fc_vio_transmission");
        put(65, 118, "com.IxbeNex.common.msg_rc_channels");
        put(71, 80, "com.IxbeNex.common.msg_app_r20s_distance_sensor");
        put(73, 38, "com.IxbeNex.common.msg_mission_item_int");
        put(74, 20, "com.IxbeNex.common.msg_vfr_hud");
        put(76, 152, "com.IxbeNex.common.msg_command_long");
        put(77, 143, "com.IxbeNex.common.msg_command_ack");
        put(81, 106, "com.IxbeNex.common.msg_manual_setpoint");
        put(95, 222, "com.IxbeNex.common.msg_bat_can_data");
        put(109, 185, "com.IxbeNex.common.msg_radio_status");
        put(110, 84, "com.IxbeNex.common.msg_file_transfer_protocol");
        put(117, 128, "com.IxbeNex.common.msg_log_request_list");
        put(118, 56, "com.IxbeNex.common.msg_log_entry");
        put(119, 116, "com.IxbeNex.common.msg_log_request_data");
        put(120, 134, "com.IxbeNex.common.msg_log_data");
        put(138, 109, "com.IxbeNex.common.msg_att_pos_mocap");
        put(147, 154, "com.IxbeNex.common.msg_battery_status");
        put(148, 178, "com.IxbeNex.common.msg_autopilot_version");
        put(152, 208, "com.IxbeNex.ardupilotmega.msg_meminfo");
        put(155, 22, "com.IxbeNex.ardupilotmega.msg_digicam_control");
        put(156, 19, "com.IxbeNex.ardupilotmega.msg_mount_configure");
        put(157, 21, "com.IxbeNex.ardupilotmega.msg_mount_control");
        put(158, 134, "com.IxbeNex.ardupilotmega.msg_mount_status");
        put(166, 21, "com.IxbeNex.ardupilotmega.msg_radio");
        put(180, 52, "com.IxbeNex.ardupilotmega.msg_camera_feedback");
        put(193, 71, "com.IxbeNex.ardupilotmega.msg_ekf_status_report");
        put(191, 92, "com.IxbeNex.common.msg_mag_cal_progress");
        put(192, 36, "com.IxbeNex.common.msg_mag_cal_report");
        put(233, 35, "com.IxbeNex.common.msg_gps_rtcm_data");
        put(242, 104, "com.IxbeNex.common.msg_home_position");
        put(252, 44, "com.IxbeNex.common.msg_named_value_int");
        put(253, 83, "com.IxbeNex.common.msg_statustext");
        // Ids above 255 need MAVLink 2, whose id field is 24 bits; a v1 header has room for one
        // byte.
        put(12900, 114, "com.IxbeNex.common.msg_open_drone_id_basic_id");
        put(12903, 249, "com.IxbeNex.common.msg_open_drone_id_self_id");
        put(12904, 77, "com.IxbeNex.common.msg_open_drone_id_system");
        put(12905, 49, "com.IxbeNex.common.msg_open_drone_id_operator_id");
        put(12918, 139, "com.IxbeNex.common.msg_open_drone_id_arm_status");
        put(12919, 7, "com.IxbeNex.common.msg_open_drone_id_system_update");
    }

    private MAVLinkMessageTable() {
    }

    /**
     * A repeated id replaces the earlier entry in both maps.
     */
    private static void put(int msgid, int crcExtra, String className) {
        CRC_EXTRAS.put(msgid, crcExtra);
        CLASSES.put(msgid, className);
    }

    /** The CRC extra of that message, or -1 if the id is unknown. */
    public static int crcExtra(int msgid) {
        Integer extra = CRC_EXTRAS.get(msgid);
        // Real extras are 0-255, so -1 cannot be mistaken for one.
        return extra == null ? -1 : extra;
    }

    /** The message the packet carries, or null if its id or class is unknown. */
    public static MAVLinkMessage newMessage(MAVLinkPacket packet) {
        String className = CLASSES.get(packet.msgid);
        if (className == null) {
            return null;
        }
        try {
            // Each class needs a public constructor that takes a MAVLinkPacket. A class that is
            // not a MAVLinkMessage throws ClassCastException instead of returning null.
            Class<?> type = Class.forName(className);
            return (MAVLinkMessage) type.getConstructor(MAVLinkPacket.class).newInstance(packet);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
