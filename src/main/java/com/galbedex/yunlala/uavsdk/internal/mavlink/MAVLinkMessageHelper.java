package com.galbedex.yunlala.uavsdk.internal.mavlink;

import com.galbedex.MAVLink.common.msg_command_ack;
import com.galbedex.MAVLink.common.msg_command_long;
import com.galbedex.MAVLink.common.msg_mission_ack;
import com.galbedex.MAVLink.common.msg_mission_clear_all;
import com.galbedex.MAVLink.common.msg_mission_count;
import com.galbedex.MAVLink.common.msg_mission_item_int;
import com.galbedex.MAVLink.common.msg_mission_request_int;
import com.galbedex.MAVLink.common.msg_mission_request_list;

import java.util.HashMap;
import java.util.Map;

/** Builds the SDK's outgoing MAVLink messages, addressed to the vehicle (system 1, autopilot component 1). */
public class MAVLinkMessageHelper {
    public static final short TARGET_SYSTEM = 1;
    public static final short TARGET_COMPONENT = 1;
    /** Stream rate in Hz asked for by {@link #createSListenerStartDataStream} (SDKConfig's default). */
    public static int dataStreamRate = 5;

    private static final int MAV_CMD_SET_MESSAGE_INTERVAL = 511;
    private static final int MAV_CMD_REQUEST_AUTOPILOT_CAPABILITIES = 520;
    /**
     * This maps a key name to the MAVLink message id that key reads. Names not listed have no
     * stream.
     */
    private static final Map<String, Integer> STREAM_MSG_IDS = new HashMap<>();

    static {
        STREAM_MSG_IDS.put("GPSInfo", 24);                 // GPS_RAW_INT
        STREAM_MSG_IDS.put("AircraftAttitude", 30);        // ATTITUDE
        STREAM_MSG_IDS.put("AircraftGlobalPosition", 33);  // GLOBAL_POSITION_INT
        // AircraftSpeed and AircraftHeading both read VFR_HUD, so both ask for the same message's
        // interval.
        STREAM_MSG_IDS.put("AircraftSpeed", 74);           // VFR_HUD
        STREAM_MSG_IDS.put("AircraftHeading", 74);         // VFR_HUD
    }

    /**
     * Asks the vehicle to send the message a listened key reads (by the key's name) at
     * {@link #dataStreamRate}: MAV_CMD_SET_MESSAGE_INTERVAL, interval in microseconds. Null for a
     * name with no stream.
     */
    public static msg_command_long createSListenerStartDataStream(String name) {
        Integer msgId = STREAM_MSG_IDS.get(name);
        if (msgId == null) {
            return null;
        }
        msg_command_long msg = createCommandLong();
        msg.command = MAV_CMD_SET_MESSAGE_INTERVAL;
        msg.param1 = msgId;
        // For example, 5 Hz gives 1000000 / 5 = 200000 µs. A rate of 0 or less sends -1, which in
        // MAVLink stops that message.
        msg.param2 = dataStreamRate > 0 ? 1000000f / dataStreamRate : -1f;
        return msg;
    }

    /** Asks for AUTOPILOT_VERSION (uid, uid2, vendor and product id). */
    public static msg_command_long createSGetFlightControllerInfo() {
        msg_command_long msg = createCommandLong();
        msg.command = MAV_CMD_REQUEST_AUTOPILOT_CAPABILITIES;
        // param1 = 1 asks the vehicle to send its version.
        msg.param1 = 1;
        return msg;
    }

    /**
     * Every outgoing message is addressed to system 1, component 1.
     */
    public static msg_command_long createCommandLong() {
        msg_command_long msg = new msg_command_long();
        msg.target_system = TARGET_SYSTEM;
        msg.target_component = TARGET_COMPONENT;
        return msg;
    }

    public static msg_command_ack createCommandAck() {
        msg_command_ack msg = new msg_command_ack();
        msg.target_system = TARGET_SYSTEM;
        msg.target_component = TARGET_COMPONENT;
        return msg;
    }

    /** MISSION_ACK with MAV_MISSION_ACCEPTED (0). */
    public static msg_mission_ack createMissionACK() {
        msg_mission_ack msg = new msg_mission_ack();
        msg.target_system = TARGET_SYSTEM;
        msg.target_component = TARGET_COMPONENT;
        // Sending MAV_MISSION_ACCEPTED ends the mission exchange as successful.
        msg.type = 0;
        return msg;
    }

    public static msg_mission_request_list createMissionRequestList() {
        msg_mission_request_list msg = new msg_mission_request_list();
        msg.target_system = TARGET_SYSTEM;
        msg.target_component = TARGET_COMPONENT;
        return msg;
    }

    public static msg_mission_request_int createMissionRequestItem(int seq) {
        msg_mission_request_int msg = new msg_mission_request_int();
        msg.target_system = TARGET_SYSTEM;
        msg.target_component = TARGET_COMPONENT;
        // seq is the index of the item asked for, counting from 0.
        msg.seq = seq;
        return msg;
    }

    public static msg_mission_item_int createMissionItem() {
        msg_mission_item_int msg = new msg_mission_item_int();
        msg.target_system = TARGET_SYSTEM;
        msg.target_component = TARGET_COMPONENT;
        return msg;
    }

    public static msg_mission_count createMissionCount(int count) {
        msg_mission_count msg = new msg_mission_count();
        msg.target_system = TARGET_SYSTEM;
        msg.target_component = TARGET_COMPONENT;
        // count is the number of items the upload will send.
        msg.count = count;
        return msg;
    }

    public static msg_mission_clear_all createMissionClearAll() {
        msg_mission_clear_all msg = new msg_mission_clear_all();
        msg.target_system = TARGET_SYSTEM;
        msg.target_component = TARGET_COMPONENT;
        return msg;
    }
}
