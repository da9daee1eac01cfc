/*
 * Lists known status-text strings as enum constants, each pairing a text with an R.string id and
 * an .mp3 file name. The constructor turns each text into a matchable form: every _X_X_X_
 * placeholder becomes a (.*) capture group and each CR LF pair is dropped. It also records how
 * many groups there are, whether the raw text holds a colon, and whether the entry is a pattern.
 * All fields are final and set once at class initialisation. contentEquals compares
 * case-insensitively against the transformed text, so for pattern entries a caller must use
 * messageID as a regex to match real text with values in it.
 */
package com.galbedex.yunlala.uavsdk.internal;

import com.galbedex.yunlala.uavsdk.R;

/**
 * Each constant passes three arguments in this order: the status text with optional _X_X_X_
 * placeholders, an int from an R.string field, and a relative .mp3 file name. No constant has its
 * own body, so values() returns them in declaration order and ordinal() is their position.
 * Inserting or reordering an entry shifts the ordinal of every later one, and changes which entry
 * a first-match scan over values() reaches first.
 */
public enum StatusTextMessage {
    /**
     * With no text and no placeholder, this entry gets matchNum 0, and isRegex and hasColon are
     * both false. It is the only entry whose file name is blank as well.
     */
    MESSAGE_NONE("", R.string.message_none, ""),
    /**
     * Trace for the first placeholder entry: splitting on "_X_X_X" gives "EKF3 IMU" and "_ stopped
     * aiding", length 2, so matchNum is 1 and isRegex is true. replaceAll then yields "EKF3
     * IMU(.*) stopped aiding". The text has no ':', so hasColon is false.
     */
    MESSAGE_EKF3_IMU_STOPPED_AIDING("EKF3 IMU_X_X_X_ stopped aiding", R.string.message_ekf3_imu_stopped_aiding,"ekf3_imu_stopped_aiding.mp3"),
    MESSAGE_EKF3_IMU_STARTED_AIDING("EKF3 IMU_X_X_X_ started relative aiding", R.string.message_ekf3_imu_started_aiding,"ekf3_imu_started_aiding.mp3"),
    MESSAGE_EKF3_IMU_USING_GPS("EKF3 IMU_X_X_X_ is using GPS", R.string.message_ekf3_imu_using_gps,"ekf3_imu_using_gps.mp3"),
    MESSAGE_EKF3_IMU_USING_RANGE_BEACONS("EKF3 IMU_X_X_X_ is using range beacons", R.string.message_ekf3_imu_using_range_beacons,"ekf3_imu_using_range_beacons.mp3"),
    /**
     * Here the placeholder follows '=' with no space, so the pattern becomes "EKF3 IMU(.*) initial
     * pos NE =(.*)" with matchNum 2. In a whole-string match the trailing group is greedy and
     * takes everything after '=' to the end of the text, spaces and commas included.
     */
    MESSAGE_EKF3_IMU_INITIAL_POS("EKF3 IMU_X_X_X_ initial pos NE =_X_X_X_", R.string.message_ekf3_imu_initial_pos,"ekf3_imu_initial_pos.mp3"),
    MESSAGE_EKF3_IMU_INITIAL_BEACON_POS("EKF3 IMU_X_X_X_ initial beacon pos D offset =_X_X_X_", R.string.message_ekf3_imu_initial_beacon_pos,"ekf3_imu_initial_beacon_pos.mp3"),
    MESSAGE_EKF3_IMU_TILT_ALIGNMENT_COMPLETE("EKF3 IMU_X_X_X_ tilt alignment complete", R.string.message_ekf3_imu_tilt_alignment_complete,"ekf3_imu_tilt_alignment_complete.mp3"),
    MESSAGE_EKF3_IMU_ORIGIN_SET("EKF3 IMU_X_X_X_ origin set", R.string.message_ekf3_imu_origin_set,"ekf3_imu_origin_set.mp3"),
    /**
     * This text has no placeholder, so it stays a plain string with matchNum 0 and isRegex false.
     * contentEquals can match it directly while ignoring case: "ekf3 WAITING for gps config data"
     * compares equal.
     */
    MESSAGE_EKF3_GPS_CONFIG_DATA("EKF3 waiting for GPS config data", R.string.message_ekf3_gps_config_data,"ekf3_gps_config_data.mp3"),
    /**
     * This is the entry with the most groups. Splitting on "_X_X_X" gives six pieces: "EKF3 IMU",
     * "_ buffers IMU=", "_ OBS=", "_ OF=", "_, dt=" and "_". That makes matchNum 5, and the regex
     * built from messageID has five capture groups, one per value in the text.
     */
    MESSAGE_EKF3_IMU_BUFFERS("EKF3 IMU_X_X_X_ buffers IMU=_X_X_X_ OBS=_X_X_X_ OF=_X_X_X_, dt=_X_X_X_", R.string.message_ekf3_imu_buffers,"ekf3_imu_buffers.mp3"),
    MESSAGE_EKF3_IMU_INITIALISED("EKF3 IMU_X_X_X_ initialised", R.string.message_ekf3_imu_initialised,"ekf3_imu_initialised.mp3"),
    /**
     * This MAG variant and the next entry differ only by " MAG(.*)". Used as whole-string regexes,
     * the next entry's "EKF3 IMU(.*) initial yaw alignment complete" also matches this entry's
     * text, because its single group can absorb the IMU index together with the MAG part. Which
     * constant a text resolves to can therefore depend on the order entries are tried in;
     * declaring the MAG variant first puts it ahead in values().
     */
    MESSAGE_EKF3_IMU_MAG_INITIAL_YAW_ALIGNMENT_COMPLETE("EKF3 IMU_X_X_X_ MAG_X_X_X_ initial yaw alignment complete", R.string.message_ekf3_imu_mag_initial_yaw_alignment_complete,"ekf3_imu_mag_initial_yaw_alignment_complete.mp3"),
    MESSAGE_EKF3_IMU_INITIAL_YAW_ALIGNMENT_COMPLETE("EKF3 IMU_X_X_X_ initial yaw alignment complete", R.string.message_ekf3_imu_initial_yaw_alignment_complete,"ekf3_imu_initial_yaw_alignment_complete.mp3"),
    /**
     * This entry pairs with the next one in the same way as the initial-alignment entries above.
     * The pattern without MAG also matches text meant for this one, so the declaration order
     * decides which is reached first in values().
     */
    MESSAGE_EKF3_IMU_MAG_IN_FLIGHT_YAW_ALIGNMENT_COMPLETE("EKF3 IMU_X_X_X_ MAG_X_X_X_ in-flight yaw alignment complete", R.string.message_ekf3_imu_mag_in_flight_yaw_alignment_complete,"ekf3_imu_mag_in_flight_yaw_alignment_complete.mp3"),
    MESSAGE_EKF3_IMU_IN_FLIGHT_YAW_ALIGNMENT_COMPLETE("EKF3 IMU_X_X_X_ in-flight yaw alignment complete", R.string.message_ekf3_imu_in_flight_yaw_alignment_complete,"ekf3_imu_in_flight_yaw_alignment_complete.mp3"),
    /**
     * "MAG_X_X_X_" loses its underscore to the token, so the stored pattern reads "EKF3 IMU(.*)
     * MAG(.*) ground mag anomaly, yaw re-aligned" with matchNum 2. The next entry's one-group
     * pattern also matches this text, as with the yaw-alignment pairs above.
     */
    MESSAGE_EKF3_IMU_MAG_GROUND_MAG_ANOMALY("EKF3 IMU_X_X_X_ MAG_X_X_X_ ground mag anomaly, yaw re-aligned", R.string.message_ekf3_imu_mag_ground_mag_anomaly,"ekf3_imu_mag_ground_mag_anomaly.mp3"),
    MESSAGE_EKF3_IMU_GROUND_MAG_ANOMALY("EKF3 IMU_X_X_X_ ground mag anomaly, yaw re-aligned", R.string.message_ekf3_imu_ground_mag_anomaly,"ekf3_imu_ground_mag_anomaly.mp3"),
    MESSAGE_EKF3_IMU_YAW_ALIGNED_GPS_VELOCITY("EKF3 IMU_X_X_X_ yaw aligned to GPS velocity", R.string.message_ekf3_imu_yaw_aligned_gps_velocity,"ekf3_imu_yaw_aligned_gps_velocity.mp3"),
    MESSAGE_EKF3_IMU_YAW_ALIGNED("EKF3 IMU_X_X_X_ yaw aligned", R.string.message_ekf3_imu_yaw_aligned,"ekf3_imu_yaw_aligned.mp3"),
    /**
     * The trailing placeholder is preceded by a space, giving "EKF3 IMU(.*) switching to compass
     * (.*)". The split leaves a final "_" piece, so the trailing group is still counted: matchNum
     * is 2.
     */
    MESSAGE_EKF3_IMU_SWITCHING_TO_COMPASS("EKF3 IMU_X_X_X_ switching to compass _X_X_X_", R.string.message_ekf3_imu_switching_to_compass,"ekf3_imu_switching_to_compass.mp3"),
    MESSAGE_EKF3_IMU_FUSING_ODOMETRY("EKF3 IMU_X_X_X_ fusing odometry", R.string.message_ekf3_imu_fusing_odometry,"ekf3_imu_fusing_odometry.mp3"),
    /**
     * "EK3_GPS_TYPE" contains underscores but not the full _X_X_X_ token, so the contains check is
     * false and matchNum stays 0 without split ever running. hasColon is true from "EK3:". The
     * digit 1 is fixed text, so only that exact value compares equal.
     */
    MESSAGE_EKF3_IMU_CHANGED_EK3_GPS_TYPE("EK3: Changed EK3_GPS_TYPE to 1", R.string.message_ekf3_imu_changed_ek3_gps_type,"ekf3_imu_changed_ek3_gps_type.mp3"),
    /**
     * The text starts with a placeholder. String.split keeps the leading empty piece produced by a
     * match at position 0, giving two pieces and matchNum 1. The pattern is "(.*): not enough
     * memory" and hasColon is true.
     */
    MESSAGE_EKF3_NOT_ENOUGH_MEMORY("_X_X_X_: not enough memory", R.string.message_ekf3_not_enough_memory,"ekf3_not_enough_memory.mp3"),
    MESSAGE_EKF3_ALLOCATION_FAILED("_X_X_X_: allocation failed", R.string.message_ekf3_allocation_failed,"ekf3_allocation_failed.mp3"),
    /**
     * Placeholders at both ends split into three pieces: the leading empty one, "_: lane switch "
     * and "_". This gives matchNum 2 and the pattern "(.*): lane switch (.*)".
     */
    MESSAGE_EKF3_LANE_SWITCH("_X_X_X_: lane switch _X_X_X_", R.string.message_ekf3_lane_switch,"ekf3_lane_switch.mp3"),
    MESSAGE_EKF3_REFUSING_SET_ORIGIN("EKF3 refusing set origin", R.string.message_ekf3_refusing_set_origin,"ekf3_refusing_set_origin.mp3"),
    /**
     * This plain text differs from the VEL, POS and MAG variants below. contentEquals needs the
     * whole string to be equal, so "VEL EKF variance" never compares equal to this entry.
     */
    MESSAGE_EKF_VARIANCE("EKF variance", R.string.message_ekf_variance,"ekf_variance.mp3"),
    /**
     * The constructor strips the trailing CR LF, so the stored messageID is "VEL EKF variance0".
     * An incoming text that still ends in CR LF will not compare equal through contentEquals
     * unless that pair is removed first. hasColon reads the raw text, and the stripped characters
     * cannot change it.
     */
    MESSAGE_VEL_EKF_VARIANCE0("VEL EKF variance0\r\n",R.string.message_vel_ekf_variance0,"vel_ekf_variance0.mp3"),
    MESSAGE_VEL_EKF_VARIANCE("VEL EKF variance\r\n",R.string.message_vel_ekf_variance,"vel_ekf_variance.mp3"),
    MESSAGE_POS_EKF_VARIANCE("POS EKF variance\r\n", R.string.message_pos_ekf_variance,"pos_ekf_variance.mp3"),
    MESSAGE_MAG_EKF_VARIANCE("MAG EKF variance\r\n", R.string.message_mag_ekf_variance,"mag_ekf_variance.mp3"),
    /**
     * With no space after the colon, the pattern is "EKF primary changed:(.*)", hasColon is true
     * and matchNum is 1. Because the group can be empty, a text that ends right at the colon still
     * matches as a regex.
     */
    MESSAGE_EKF_PRIMARY_CHANGED("EKF primary changed:_X_X_X_", R.string.message_ekf_primary_changed,"ekf_primary_changed.mp3"),
    MESSAGE_VIBRATION_COMPENSATION_OFF("Vibration compensation OFF", R.string.message_vibration_compensation_off,"vibration_compensation_off.mp3"),
    MESSAGE_VIBRATION_COMPENSATION_ON("Vibration compensation ON", R.string.message_vibration_compensation_on,"vibration_compensation_on.mp3"),
    /**
     * All four Copter texts in this group end in CR LF and are stored without it, for example
     * "Copter locked". They hold no placeholder, so they are plain entries for contentEquals.
     */
    MESSAGE_VEHICLE_UNREGISTERED("Copter unregistered\r\n", R.string.message_vehicle_unregistered,"vehicle_unregistered.mp3"),
    MESSAGE_VEHICLE_NOT_ACTIVE("Copter not active\r\n",R.string.message_vehicle_not_active,"vehicle_not_active.mp3"),
    MESSAGE_VEHICLE_LOCKED("Copter locked\r\n",R.string.message_vehicle_locked,"vehicle_locked.mp3"),
    MESSAGE_VEHICLE_IN_FENCE("Copter in fence\r\n",R.string.message_vehicle_in_fence,"vehicle_in_fence.mp3"),
    /**
     * The '+' here is a regex quantifier, but matchNum is 0, so isRegex is false and the entry is
     * meant for contentEquals, where '+' is an ordinary character. Used as a pattern, " +" would
     * mean one or more spaces, so "Radio + Battery ..." would not match its own text.
     */
    MESSAGE_RADIO_FAILSAFE_DISARMING("Radio Failsafe - Disarming", R.string.message_radio_failsafe_disarming,"radio_failsafe_disarming.mp3"),
    MESSAGE_RADIO_BATTERY_FAILSAFE_LANDING("Radio + Battery Failsafe - Continuing Landing", R.string.message_radio_battery_failsafe_landing,"radio_battery_failsafe_landing.mp3"),
    MESSAGE_RADIO_FAILSAFE_LANDING("Radio Failsafe - Continuing Landing", R.string.message_radio_failsafe_landing,"radio_failsafe_landing.mp3"),
    MESSAGE_RADIO_FAILSAFE_AUTO("Radio Failsafe - Continuing Auto Mode", R.string.message_radio_failsafe_auto,"radio_failsafe_auto.mp3"),
    MESSAGE_RADIO_FAILSAFE_GUIDED("Radio Failsafe - Continuing Guided Mode", R.string.message_radio_failsafe_guided,"radio_failsafe_guided.mp3"),
    MESSAGE_RADIO_FAILSAFE("Radio Failsafe", R.string.message_radio_failsafe,"radio_failsafe.mp3"),
    MESSAGE_RADIO_FAILSAFE_CLEARED("Radio Failsafe Cleared", R.string.message_radio_failsafe_cleared,"radio_failsafe_cleared.mp3"),
    /**
     * The battery and GCS failsafe texts hold no placeholders, so each of them compares exactly,
     * ignoring only case. "Battery Failsafe" and "Battery Failsafe - Disarming" are therefore
     * distinct matches.
     */
    MESSAGE_BATTERY_FAILSAFE_DISARMING("Battery Failsafe - Disarming", R.string.message_battery_failsafe_disarming,"battery_failsafe_disarming.mp3"),
    MESSAGE_BATTERY_FAILSAFE_LANDING("Battery Failsafe - Continuing Landing", R.string.message_battery_failsafe_landing,"battery_failsafe_landing.mp3"),
    MESSAGE_BATTERY_FAILSAFE("Battery Failsafe", R.string.message_battery_failsafe,"battery_failsafe.mp3"),
    MESSAGE_GCS_FAILSAFE("GCS Failsafe", R.string.message_gcs_failsafe,"gcs_failsafe.mp3"),
    MESSAGE_GCS_FAILSAFE_DISARMING("GCS Failsafe - Disarming",R.string.message_gcs_failsafe_disarming,"gcs_failsafe_disarming.mp3"),
    MESSAGE_GCS_BATTERY_FAILSAFE_LANDING("GCS + Battery Failsafe - Continuing Landing",R.string.message_gcs_battery_failsafe_landing,"gcs_battery_failsafe_landing.mp3"),
    MESSAGE_GCS_FAILSAFE_LANDING("GCS Failsafe - Continuing Landing", R.string.message_gcs_failsafe_landing,"gcs_failsafe_landing.mp3"),
    MESSAGE_GCS_FAILSAFE_AUTO("GCS Failsafe - Continuing Auto Mode",R.string.message_gcs_failsafe_auto,"gcs_failsafe_auto.mp3"),
    MESSAGE_GCS_FAILSAFE_PILOT_CONTROL("GCS Failsafe - Continuing Pilot Control", R.string.message_gcs_failsafe_pilot_control,"gcs_failsafe_pilot_control.mp3"),
    MESSAGE_GCS_FAILSAFE_CLEARED("GCS Failsafe Cleared",R.string.message_gcs_failsafe_cleared,"gcs_failsafe_cleared.mp3"),
    /**
     * The colon after "Failsafe" makes hasColon true, although the entry is plain with matchNum 0.
     * hasColon is set independently of isRegex.
     */
    MESSAGE_FAILSAFE_TERRAIN_DATA_MISSING("Failsafe: Terrain data missing", R.string.message_failsafe_terrain_data_missing,"failsafe_terrain_data_missing.mp3"),
    MESSAGE_INITIALISING_APM("Initialising APM",R.string.message_initialising_apm,"initialising_apm.mp3"),
    /**
     * "BRD_TYPE" is not the token, so only the trailing placeholder counts: the pattern is "Check
     * BRD_TYPE: (.*)" with matchNum 1.
     */
    MESSAGE_CHECK_BRD_TYPE("Check BRD_TYPE: _X_X_X_",R.string.message_check_brd_type,"check_brd_type.mp3"),
    /**
     * This text ends in a lone "\n". replaceAll("\r\n", "") needs the CR LF pair, so the line feed
     * stays in messageID, and contentEquals only succeeds for input that also ends in "\n".
     */
    MESSAGE_OFF_WATCHDOG("Forcing safety off for watchdog\n",R.string.message_off_watchdog,"off_watchdog.mp3"),
    MESSAGE_NO_DOWNWARD_RANGEFINDER("SurfaceTracking: no downward rangefinder",R.string.message_no_downward_rangefinder,"no_downward_rangefinder.mp3"),
    MESSAGE_NO_UPWARD_RANGEFINDER("SurfaceTracking: no upward rangefinder",R.string.message_no_upward_rangefinder,"no_upward_rangefinder.mp3"),
    MESSAGE_AUTO_MISSING_TAKEOFF_CMD("Auto: Missing Takeoff Cmd",R.string.message_auto_missing_takeoff_cmd,"auto_missing_takeoff_cmd.mp3"),
    MESSAGE_FENCE_DISABLED("Fence Disabled",R.string.message_fence_disabled,"fence_disabled.mp3"),
    MESSAGE_FENCE_ENABLED("Fence Enabled",R.string.message_fence_enabled,"fence_enabled.mp3"),
    /**
     * The stored pattern is "Skipping invalid cmd #(.*)". Without the COMMENTS flag, '#' is
     * literal in a Java regex, so "Skipping invalid cmd #12" matches with group "12".
     */
    MESSAGE_SKIPPING_INVALID_CMD("Skipping invalid cmd #_X_X_X_",R.string.message_skipping_invalid_cmd,"skipping_invalid_cmd.mp3"),
    MESSAGE_BAD_DO_LOITER_TO_ALT("bad do_loiter_to_alt",R.string.message_bad_do_loiter_to_alt,"bad_do_loiter_to_alt.mp3"),
    /**
     * The middle placeholder splits into "Delaying " and "_ sec", giving matchNum 1. "Delaying 5
     * sec" matches the pattern "Delaying (.*) sec" with group "5".
     */
    MESSAGE_DELAYING_SEC("Delaying _X_X_X_ sec",R.string.message_delaying_sec,"delaying_sec.mp3"),
    MESSAGE_NAV_PLACE_LANDED("NAV_PLACE: landed",R.string.message_nav_place_landed,"nav_place_landed.mp3"),
    /**
     * With a space before the placeholder and nothing after it, the pattern is "hover throttle
     * delta: (.*)". hasColon is true and matchNum is 1.
     */
    MESSAGE_HOVER_THROTTLE_DELTA("hover throttle delta: _X_X_X_",R.string.message_hover_throttle_delta,"hover_throttle_delta.mp3"),
    MESSAGE_REACHED_MAXIMUM_DESCENT("Reached maximum descent",R.string.message_reached_maximum_descent,"reached_maximum_descent.mp3"),
    MESSAGE_RELEASING_THE_GRIPPER("Releasing the gripper",R.string.message_releasing_the_gripper,"releasing_the_gripper.mp3"),
    MESSAGE_GRIPPER_NOT_VALID("Gripper not valid",R.string.message_gripper_not_valid,"gripper_not_valid.mp3"),
    MESSAGE_GRIPPER_CODE_DISABLED("Gripper code disabled",R.string.message_gripper_code_disabled,"gripper_code_disabled.mp3"),
    MESSAGE_REACHED_COMMAND("Reached command #_X_X_X_",R.string.message_reached_command,"reached_command.mp3"),
    MESSAGE_THE_VEHICLE_IS_ABOUT_TO_TURN_BACK("RTL: The copter is about to turn back",R.string.message_the_vehicle_is_about_to_turn_back,"the_vehicle_is_about_to_turn_back.mp3"),
    MESSAGE_RESTARTING_RTL_TERRAIN_DATA_MISSING("Restarting RTL - Terrain data missing",R.string.message_restarting_rtl_terrain_data_missing,"restarting_rtl_terrain_data_missing.mp3"),
    /**
     * The placeholder is glued to "mode", giving "No such mode(.*)". Any text that starts with "No
     * such mode" matches, including one with nothing after it.
     */
    MESSAGE_NO_SUCH_MODE("No such mode_X_X_X_",R.string.message_no_such_mode,"no_such_mode.mp3"),
    MESSAGE_FLIGHT_MODE_CHANGE_FAILED("Flight mode change failed",R.string.message_flight_mode_change_failed,"flight_mode_change_failed.mp3"),
    MESSAGE_MODE_CHANGE_FAILED_THROTTLE_TOO_HIGH("Mode change failed: throttle too high",R.string.message_mode_change_failed_throttle_too_high,"mode_change_failed_throttle_too_high.mp3"),
    MESSAGE_MODE_CHANGE_FAILED_REQUIRES_POSITION("Mode change failed: _X_X_X_ requires position",R.string.message_mode_change_failed_requires_position,"mode_change_failed_requires_position.mp3"),
    MESSAGE_ZIGZAG_POINT_A_STORED("ZigZag: point A stored",R.string.message_zigzag_point_a_stored,"zigzag_point_a_stored.mp3"),
    MESSAGE_ZIGZAG_POINT_B_STORED("ZigZag: point B stored",R.string.message_zigzag_point_b_stored,"zigzag_point_b_stored.mp3"),
    MESSAGE_ZIGZAG_MOVING_TO_A("ZigZag: moving to A",R.string.message_zigzag_moving_to_a,"zigzag_moving_to_a.mp3"),
    MESSAGE_ZIGZAG_MOVING_TO_B("ZigZag: moving to B",R.string.message_zigzag_moving_to_b,"zigzag_moving_to_b.mp3"),
    MESSAGE_ZIGZAG_MANUAL_CONTROL("ZigZag: manual control",R.string.message_zigzag_manual_control,"zigzag_manual_control.mp3"),
    /**
     * A lower-case text compares equal to any casing of the same words, because contentEquals uses
     * equalsIgnoreCase; "NEED MAVLINK2 FOR ITEM TRANSFER" matches.
     */
    MESSAGE_NEED_MAVLINK2_FOR_ITEM_TRANSFER("Need mavlink2 for item transfer",R.string.message_need_mavlink2_for_item_transfer,"need_mavlink2_for_item_transfer.mp3"),
    MESSAGE_FLIGHT_PLAN_UPDATE_REJECTED("Flight plan update rejected",R.string.message_flight_plan_update_rejected,"flight_plan_update_rejected.mp3"),
    MESSAGE_OUT_OF_MEMORY_FOR_UPLOAD("Out of memory for upload",R.string.message_out_of_memory_for_upload,"out_of_memory_for_upload.mp3"),
    MESSAGE_PARAM_WRITE_DENIED("Param write denied _X_X_X_",R.string.message_param_write_denied,"unsupported_ftp.mp3"),
    MESSAGE_UNSUPPORTED_FTP("Unsupported FTP: _X_X_X_",R.string.message_unsupported_ftp,"那o_ap_message_for_mavlink_id.mp3"),
    MESSAGE_NO_AP_MESSAGE_FOR_MAVLINK_ID("No ap_message for mavlink id _X_X_X_",R.string.message_no_ap_message_for_mavlink_id,"no_ap_message_for_mavlink_id.mp3"),
    MESSAGE_MAGIC_NOT_SET("Magic not set",R.string.message_magic_not_set,"magic_not_set.mp3"),
    MESSAGE_UPDATING_BAROMETER_CALIBRATION("Updating barometer calibration",R.string.message_updating_barometer_calibration,"updating_barometer_calibration.mp3"),
    MESSAGE_BAROMETER_CALIBRATION_COMPLETE("Barometer calibration complete",R.string.message_barometer_calibration_complete,"barometer_calibration_complete.mp3"),
    MESSAGE_SENDING_UNKNOWN_MESSAGE("Sending unknown message _X_X_X_",R.string.message_sending_unknown_message,"sending_unknown_message.mp3"),
    MESSAGE_PASSTHRU_ENABLED("Passthru enabled",R.string.message_passthru_enabled,"passthru_enabled.mp3"),
    MESSAGE_PASSTHRU_DISABLED("Passthru disabled",R.string.message_passthru_disabled,"passthru_disabled.mp3"),
    MESSAGE_PASSTHRU_TIMED_OUT("Passthru timed out",R.string.message_passthru_timed_out,"passthru_timed_out.mp3"),
    MESSAGE_UNKNOWN_MAVLINK_COORDINATE_FRAME("Unknown mavlink coordinate frame _X_X_X_",R.string.message_unknown_mavlink_coordinate_frame,"unknown_mavlink_coordinate_frame.mp3"),
    MESSAGE_FAILED_TO_ALLOCATE_BYTES_FOR_HARMONIC_NOTCH_FILTER_1("Failed to allocate _X_X_X_ bytes for HarmonicNotchFilter",R.string.message_failed_to_allocate_bytes_for_harmonic_notch_filter_1,"failed_to_allocate_bytes_for_harmonic_notch_filter_1.mp3"),
    /**
     * The '%' before the placeholder stays literal in the pattern "Failed to allocate %(.*) bytes
     * for notch filter". The number of the earlier harmonic notch entry, by contrast, is not
     * preceded by '%'.
     */
    MESSAGE_FAILED_TO_ALLOCATE_BYTES_FOR_HARMONIC_NOTCH_FILTER_2("Failed to allocate %_X_X_X_ bytes for notch filter",R.string.message_failed_to_allocate_bytes_for_harmonic_notch_filter_2,"failed_to_allocate_bytes_for_harmonic_notch_filter_2.mp3"),
    /**
     * This pattern has two groups: "DB init failed . Sizes queue:(.*), db:(.*)". Its '.' is a
     * regex wildcard that also matches a literal dot, so the original text still matches.
     */
    MESSAGE_DB_INIT_FAILED_SIZES_QUEUE_DB("DB init failed . Sizes queue:_X_X_X_, db:_X_X_X_",R.string.message_db_init_failed_Sizes_queue_db,"db_init_failed_Sizes_queue_db.mp3"),
    MESSAGE_DIJKSTRA("Dijkstra: _X_X_X_",R.string.message_dijkstra,"dijkstra.mp3"),
    MESSAGE_CLEARING_MISSION("Clearing Mission",R.string.message_clearing_mission,"clearing_mission.mp3"),
    /**
     * The two greedy groups are separated by a space. In a full match the first takes as much as
     * it can, so "Mission: 3 WP 7" gives group 1 "3 WP" and group 2 "7".
     */
    MESSAGE_MISSION("Mission: _X_X_X_ _X_X_X_",R.string.message_mission,"mission.mp3"),
    MESSAGE_MISSION_INSERT_CAPTURE_CMD_BY_DOVEY("Mission: insert_capture_cmd by jorin",R.string.message_mission_insert_capture_cmd_by_dovey,"mission_insert_capture_cmd_by_jorin.mp3"),
    /**
     * Splitting gives "Mission: ", "_ Jump ", "_/" and "_", so matchNum is 3. "Mission: 5 Jump
     * 2/3" matches with groups "5", "2" and "3"; the '/' is literal in a regex.
     */
    MESSAGE_MISSION_JUMP("Mission: _X_X_X_ Jump _X_X_X_/_X_X_X_",R.string.message_mission_jump,"mission_jump.mp3"),
    MESSAGE_LANDING_SEQUENCE_START("Landing sequence start",R.string.message_landing_sequence_start,"landing_sequence_start.mp3"),
    MESSAGE_UNABLE_TO_START_LANDING_SEQUENCE("Unable to start landing sequence",R.string.message_unable_to_start_landing_sequence,"unable_to_start_landing_sequence.mp3"),
    MESSAGE_LANDING_ABORT_SEQUENCE_START("Landing abort sequence start",R.string.message_landing_abort_sequence_start,"landing_abort_sequence_start.mp3"),
    MESSAGE_UNABLE_TO_START_FIND_A_LANDING_ABORT_SEQUENCE("Unable to start find a landing abort sequence",R.string.message_unable_to_start_find_a_landing_abort_sequence,"unable_to_start_find_a_landing_abort_sequence.mp3"),
    MESSAGE_FENCE_CORRUPT("Fence corrupt",R.string.message_fence_corrupt,"fence_corrupt.mp3"),
    /**
     * Glued to "count", the placeholder yields "AC_Fence: invalid polygon vertex count(.*)".
     * "AC_Fence" has underscores but no token, so it stays fixed text.
     */
    MESSAGE_AC_FENCE_INVALID_POLYGON_VERTEX_COUNT("AC_Fence: invalid polygon vertex count_X_X_X_", R.string.message_ac_fence_invalid_polygon_vertex_count,"ac_fence_invalid_polygon_vertex_count.mp3"),
    MESSAGE_AC_FENCE_POLYGON_READ_FAILED("AC_Fence: polygon read failed",R.string.message_ac_fence_polygon_read_failed,"ac_fence_polygon_read_failed.mp3"),
    MESSAGE_AC_FENCE_LAT_LON_READ_FAILED("AC_Fence: latlon read failed",R.string.message_ac_fence_lat_lon_read_failed,"ac_fence_lat_lon_read_failed.mp3"),
    MESSAGE_AC_FENCE_NON_POSITIVE_CIRCLE_RADIUS("AC_Fence: non-positive circle radius",R.string.message_ac_fence_non_positive_circle_radius,"ac_fence_non_positive_circle_radius.mp3"),
    MESSAGE_POLY_FENCE_MULTIPLE_RETURN_POINTS_FOUND("PolyFence: Multiple return points found",R.string.message_poly_fence_multiple_return_points_found,"poly_fence_multiple_return_points_found.mp3"),
    MESSAGE_BAD_LAT_OR_LON("Bad lat or lon",R.string.message_bad_lat_or_lon,"bad_lat_or_lon.mp3"),
    MESSAGE_INCORRECT_ITEM_COUNT("Incorrect item count",R.string.message_incorrect_item_count,"incorrect_item_count.mp3"),
    MESSAGE_FENCE_VALIDATION_FAILED("Fence validation failed",R.string.message_fence_validation_failed,"fence_validation_failed.mp3"),
    MESSAGE_FENCE_EXCEEDS_STORAGE_SIZE("Fence exceeds storage size",R.string.message_fence_exceeds_storage_size,"fence_exceeds_storage_size.mp3"),
    MESSAGE_RESTORED_WATCHDOG_HOME("Restored watchdog home",R.string.message_restored_watchdog_home,"restored_watchdog_home.mp3"),
    /**
     * Three placeholders separated by single spaces give matchNum 3. The greedy groups split on
     * the last spaces they can, so extra spaces in the values shift into the earlier groups.
     */
    MESSAGE_RESTORED_WATCHDOG_ATTITUDE("Restored watchdog attitude _X_X_X_ _X_X_X_ _X_X_X_",R.string.message_restored_watchdog_attitude,"restored_watchdog_attitude.mp3"),
    MESSAGE_WAITING_FOR_THROW("waiting for throw",R.string.message_waiting_for_throw,"waiting_for_throw.mp3"),
    MESSAGE_THROW_DETECTED_UP_RIGHTING("throw detected - uprighting",R.string.message_throw_detected_up_righting,"throw_detected_up_righting.mp3"),
    MESSAGE_UP_RIGHTED_CONTROLLING_HEIGHT("uprighted - controlling height",R.string.message_up_righted_controlling_height,"up_righted_controlling_height.mp3"),
    MESSAGE_HEIGHT_ACHIEVED_CONTROLLING_POSITION("height achieved - controlling position",R.string.message_height_achieved_controlling_position,"height_achieved_controlling_position.mp3"),
    MESSAGE_SERVO_RELAY_EVENT_CHANNEL_IS_ALREADY_IN_USE("ServoRelayEvent: Channel _X_X_X_ is already in use",R.string.message_servo_relay_event_channel_is_already_in_use,"servo_relay_event_channel_is_already_in_use.mp3"),
    /**
     * The '!' is an ordinary character both in contentEquals and in a regex. This entry is plain,
     * with matchNum 0.
     */
    MESSAGE_SMART_RTL_LOW_ON_SPACE("SmartRTL Low on space!",R.string.message_smart_rtl_low_on_space,"smart_rtl_low_on_space.mp3"),
    MESSAGE_SMART_RTL_DEACTIVATED_INIT_FAILED("SmartRTL deactivated: init failed",R.string.message_smart_rtl_deactivated_init_failed,"smart_rtl_deactivated_init_failed.mp3"),
    MESSAGE_SMART_RTL_DEACTIVATED("SmartRTL deactivated: _X_X_X_",R.string.message_smart_rtl_deactivated,"smart_rtl_deactivated.mp3"),
    MESSAGE_PLEASE_RECALIBRATE_ACCELERATION("Please recalibrate acceleration\r\n",R.string.message_please_recalibrate_acceleration,"please_recalibrate_acceleration.mp3"),
    MESSAGE_GRIPPER_RELEASED("Gripper Released",R.string.message_gripper_released,"gripper_released.mp3"),
    MESSAGE_GRIPPER_GRABBED("Gripper Grabbed",R.string.message_gripper_grabbed,"gripper_grabbed.mp3"),
    /**
     * "SID_AXIS = 0" is fixed text with no token, so matchNum is 0 and only a text with the digit
     * 0 compares equal.
     */
    MESSAGE_NO_AXIS_SELECTED_SID_AXIS_0("No axis selected, SID_AXIS = 0",R.string.message_no_axis_selected_sid_axis_0,"no_axis_selected_sid_axis_0.mp3"),
    MESSAGE_SYSTEM_ID_STARTING_AXIS("SystemID Starting: axis=_X_X_X_",R.string.message_system_id_starting_axis,"system_id_starting_axis.mp3"),
    MESSAGE_SYSTEM_ID_PARAMETER_ERROR("SystemID Parameter Error",R.string.message_system_id_parameter_error,"system_id_parameter_error.mp3"),
    MESSAGE_SYSTEM_ID_STOPPED_LANDED("SystemID Stopped: Landed",R.string.message_system_id_stopped_landed,"system_id_stopped_landed.mp3"),
    MESSAGE_SYSTEM_ID_STOPPED_LEAN_MAX("SystemID Stopped: lean=_X_X_X_ max=_X_X_X_",R.string.message_system_id_stopped_lean_max,"system_id_stopped_lean_max.mp3"),
    MESSAGE_SYSTEM_ID_FINISHED("SystemID Finished",R.string.message_system_id_finished,"system_id_finished.mp3"),
    MESSAGE_SYSTEM_ID_STOPPED_AXIS("SystemID Stopped: axis = 0",R.string.message_system_id_stopped_axis,"system_id_stopped_axis.mp3"),
    MESSAGE_CRASH_DISARMING("Crash: Disarming",R.string.message_crash_disarming,"crash_disarming.mp3"),
    /**
     * The trailing placeholder gives the pattern "Potential Thrust Loss (.*)" and matchNum 1.
     */
    MESSAGE_POTENTIAL_THRUST_LOSS("Potential Thrust Loss _X_X_X_",R.string.message_potential_thrust_loss,"potential_thrust_loss.mp3"),
    MESSAGE_PARACHUTE_LANDED("Parachute: Landed",R.string.message_parachute_landed,"parachute_landed.mp3"),
    MESSAGE_PARACHUTE_TOO_LOW("Parachute: Too low",R.string.message_parachute_too_low,"parachute_too_low.mp3"),
    /**
     * The "PreArm: " entries all carry a colon, so hasColon is true for each of them. Most have no
     * placeholder and rely on contentEquals, and their file names start with "message_".
     */
    MESSAGE_PREARM_EKF_ATTITUDE_IS_BAD("PreArm: EKF attitude is bad",R.string.message_prearm_ekf_attitude_is_bad,"message_prearm_ekf_attitude_is_bad.mp3"),
    MESSAGE_PREARM_SKYD_GYROS_NOT_HEALTHY("PreArm: SKYD Gyros not healthy",R.string.message_prearm_skyd_gyros_not_healthy,"message_prearm_skyd_gyros_not_healthy.mp3"),
    MESSAGE_PREARM_SKYD_GYROS_NOT_CALIBRATED("PreArm: SKYD Gyros not calibrated",R.string.message_prearm_skyd_gyros_not_calibrated,"message_prearm_skyd_gyros_not_calibrated.mp3"),
    MESSAGE_PREARM_SKYD_ACCELS_NOT_HEALTHY("PreArm: SKYD Accels not healthy",R.string.message_prearm_skyd_accels_not_healthy,"message_prearm_skyd_accels_not_healthy.mp3"),
    MESSAGE_PREARM_SKYD_3D_ACCEL_CALIBRATION_NEEDED("PreArm: SKYD 3D Accel calibration needed",R.string.message_prearm_skyd_3d_accel_calibration_needed,"message_prearm_skyd_3d_accel_calibration_needed.mp3"),
    MESSAGE_PREARM_SKYD_ACCELS_CALIBRATED_REQUIRES_REBOOT("PreArm: SKYD Accels calibrated requires reboot",R.string.message_prearm_skyd_accels_calibrated_requires_reboot,"message_prearm_skyd_accels_calibrated_requires_reboot.mp3"),
    MESSAGE_PREARM_SKYD_ACCELS_INCONSISTENT("PreArm: SKYD Accels inconsistent",R.string.message_prearm_skyd_accels_inconsistent,"message_prearm_skyd_accels_inconsistent.mp3"),
    MESSAGE_PREARM_SKYD_GYROS_INCONSISTENT("PreArm: SKYD Gyros inconsistent",R.string.message_prearm_skyd_gyros_inconsistent,"message_prearm_skyd_gyros_inconsistent.mp3"),
    /**
     * The pattern is "PreArm: EKF3 Roll/Pitch inconsistent by (.*) deg"; in "by 12.5 deg" the
     * group captures "12.5".
     */
    MESSAGE_PREARM_EKF3_ROLL_PITCH_INCONSISTENT_BY_DEG("PreArm: EKF3 Roll/Pitch inconsistent by _X_X_X_ deg",R.string.message_prearm_ekf3_roll_pitch_inconsistent_by_deg,"message_prearm_ekf3_roll_pitch_inconsistent_by_deg.mp3"),
    MESSAGE_PREARM_EKF3_YAW_INCONSISTENT_BY_DEG("PreArm: EKF3 Yaw inconsistent by _X_X_X_ deg",R.string.message_prearm_ekf3_yaw_inconsistent_by_deg,"message_prearm_ekf3_yaw_inconsistent_by_deg.mp3"),
    MESSAGE_PREARM_DCM_ROLL_PITCH_INCONSISTENT_BY_DEG("PreArm: DCM Roll/Pitch inconsistent by _X_X_X_ deg",R.string.message_prearm_dcm_roll_pitch_inconsistent_by_deg,"message_prearm_dcm_roll_pitch_inconsistent_by_deg.mp3"),
    MESSAGE_PREARM_DCM_YAW_INCONSISTENT_BY_DEG("PreArm: DCM Yaw inconsistent by _X_X_X_ deg",R.string.message_prearm_dcm_yaw_inconsistent_by_deg,"message_prearm_dcm_yaw_inconsistent_by_deg.mp3"),
    /**
     * The Java literal "\\(" puts a backslash into the text, and the constructor keeps it, so
     * messageID is "PreArm: Board \((.*)\) out of range (.*)". As a regex, "\(" matches a literal
     * '(', and matchNum is 2. contentEquals against the raw text never succeeds, because the
     * backslashes stay in the stored string.
     */
    MESSAGE_PREARM_BOARD_OUT_OF_RANGE("PreArm: Board \\(_X_X_X_\\) out of range _X_X_X_",R.string.message_prearm_board_out_of_range,"message_prearm_board_out_of_range.mp3"),
    /**
     * The '<' is literal in a regex, giving two groups around " < ". For example, "... to low 4.2
     * < 4.5" captures "4.2" and "4.5".
     */
    MESSAGE_PREARM_SERVO_VOLTAGE_TO_LOW("PreArm: Servo voltage to low _X_X_X_ < _X_X_X_",R.string.message_prearm_servo_voltage_to_low,"message_prearm_servo_voltage_to_low.mp3"),
    MESSAGE_PREARM_BATTERY_FAILSAFE("PreArm: Battery failsafe",R.string.message_prearm_battery_failsafe,"message_prearm_battery_failsafe.mp3"),
    MESSAGE_PREARM_LOW_VOLTAGE_FAILSAFE("PreArm: low voltage failsafe",R.string.message_prearm_low_voltage_failsafe,"message_prearm_low_voltage_failsafe.mp3"),
    MESSAGE_PREARM_LOW_CAPACITY_FAILSAFE("PreArm: low capacity failsafe",R.string.message_prearm_low_capacity_failsafe,"message_prearm_low_capacity_failsafe.mp3"),
    MESSAGE_PREARM_CRITICAL_VOLTAGE_FAILSAFE("PreArm: critical voltage failsafe",R.string.message_prearm_critical_voltage_failsafe,"message_prearm_critical_voltage_failsafe.mp3"),
    MESSAGE_PREARM_BELOW_MINIMUM_ARMING_VOLTAGE("PreArm: below minimum arming voltage",R.string.message_prearm_below_minimum_arming_voltage,"message_prearm_below_minimum_arming_voltage.mp3"),
    MESSAGE_PREARM_BELOW_MINIMUM_ARMING_CAPACITY("PreArm: below minimum arming capacity",R.string.message_prearm_below_minimum_arming_capacity,"message_prearm_below_minimum_arming_capacity.mp3"),
    /**
     * The '>' is fixed text in a plain entry. contentEquals needs the exact spacing "critical >
     * low", ignoring only case.
     */
    MESSAGE_PREARM_CAPACITY_FAILSAFE_CRITICAL_LOW("PreArm: capacity failsafe critical > low",R.string.message_prearm_capacity_failsafe_critical_low,"message_prearm_capacity_failsafe_critical_low.mp3"),
    MESSAGE_PREARM_VOLTAGE_FAILSAFE_CRITICAL_LOW("PreArm: voltage failsafe critical > low",R.string.message_prearm_voltage_failsafe_critical_low,"message_prearm_voltage_failsafe_critical_low.mp3"),
    MESSAGE_THE_BATTERY_IS_DEAD_VEHICLE_WILL_BE_LAND("The battery is dead copter will be land",R.string.message_the_battery_is_dead_vehicle_will_be_land,"the_battery_is_dead_vehicle_will_be_land.mp3"),
    MESSAGE_LOW_BATTERY_VEHICLE_WILL_BE_RTL("Low battery copter will be RTL",R.string.message_low_battery_vehicle_will_be_rtl,"low_battery_vehicle_will_be_rtl.mp3"),
    /**
     * Two placeholders, one after "Vehicle " and one after "battery ", give matchNum 2.
     */
    MESSAGE_VEHICLE_BATTERY_IS_POWERING_OFF("Vehicle _X_X_X_ battery _X_X_X_ is powering off",R.string.message_vehicle_battery_is_powering_off,"vehicle_battery_is_powering_off.mp3"),
    MESSAGE_FAILED_TO_INITIALISE_RC_FUNCTION_1("Failed to initialise RC function _X_X_X_",R.string.message_failed_to_initialise_rc_function_1,"failed_to_initialise_rc_function_1.mp3"),
    /**
     * Trace: splitting on "_X_X_X" gives "Failed to init: RC", "__OPTION: " and "_\n", so matchNum
     * is 2. replaceAll gives "Failed to init: RC(.*)_OPTION: (.*)\n": the token's trailing
     * underscore is consumed, and the next "_" stays as text. The final "\n" is not stripped,
     * because only CR LF pairs are removed.
     */
    MESSAGE_FAILED_TO_INITIALISE_RC_FUNCTION_2("Failed to init: RC_X_X_X__OPTION: _X_X_X_\n",R.string.message_failed_to_initialise_rc_function_2,"failed_to_initialise_rc_function_2.mp3"),
    MESSAGE_INVALID_CHANNEL_OPTION("Invalid channel option _X_X_X_",R.string.message_invalid_channel_option,"invalid_channel_option.mp3"),
    /**
     * Four groups: "Battery (.*) is (.*) (.*)V used (.*) mAh". Because "_X_X_X_V" loses the token,
     * the 'V' sits straight after the third group.
     */
    MESSAGE_BATTERY_IS_USED_MAH("Battery _X_X_X_ is _X_X_X_ _X_X_X_V used _X_X_X_ mAh",R.string.message_battery_is_used_mAh,"battery_is_used_mAh.mp3"),
    MESSAGE_PREARM_INTERLOCK_E_STOP_CONFLICT("PreArm: Interlock/E-Stop Conflict",R.string.message_prearm_interlock_e_stop_conflict,"message_prearm_interlock_e_stop_conflict.mp3"),
    MESSAGE_PREARM_MOTOR_INTERLOCK_ENABLED("PreArm: Motor Interlock Enabled",R.string.message_prearm_motor_interlock_enabled,"message_prearm_motor_interlock_enabled.mp3"),
    MESSAGE_PREARM_CHECK_MOT_PWM_MAX_MIN("PreArm: Check MOT_PWM_MAX/MIN",R.string.message_prearm_check_mot_pwm_max_min,"message_prearm_check_mot_pwm_max_min.mp3"),
    /**
     * The underscore of "SERVO_" belongs to the token, so the pattern starts "PreArm: SERVO(.*)
     * minimum". "PreArm: SERVO3 minimum is greater than trim" captures "3".
     */
    MESSAGE_PREARM_SERVO_MINIMUM_IS_GREATER_THAN_TRIM("PreArm: SERVO_X_X_X_ minimum is greater than trim",R.string.message_prearm_servo_minimum_is_greater_than_trim,"message_prearm_servo_minimum_is_greater_than_trim.mp3"),
    MESSAGE_PREARM_SERVO_MAXIMUM_IS_LESS_THAN_TRIM("PreArm: SERVO_X_X_X_ maximum is less than trim",R.string.message_prearm_servo_maximum_is_less_than_trim,"message_prearm_servo_maximum_is_less_than_trim.mp3"),
    MESSAGE_PREARM_CHECK_FIRMWARE_OR_FRAME_CLASS("PreArm: check firmware or FRAME_CLASS",R.string.message_prearm_check_firmware_or_frame_class,"message_prearm_check_firmware_or_frame_class.mp3"),
    MESSAGE_PREARM_CHECK_OBJECT_AVOIDANCE("PreArm: Check Object Avoidance",R.string.message_prearm_check_object_avoidance,"message_prearm_check_object_avoidance.mp3"),
    MESSAGE_MOTORS_UNABLE_TO_SETUP_MOTOR("Motors: unable to setup motor _X_X_X_", R.string.message_motors_unable_to_setup_motor, "motors_unable_to_setup_motor.mp3"),
    /**
     * The text is stored without its CR LF as "Arm: Motor Emergency Stopped", with hasColon true
     * and matchNum 0.
     */
    MESSAGE_ARM_MOTOR_EMERGENCY_STOPPED("Arm: Motor Emergency Stopped\r\n", R.string.message_arm_motor_emergency_stopped, "arm_motor_emergency_stopped.mp3"),
    MESSAGE_ARMING_MOTORS("Arming motors", R.string.message_arming_motors, "arming_motors.mp3"),
    MESSAGE_DISARMING_MOTORS("Disarming motors", R.string.message_disarming_motors, "disarming_motors.mp3"),
    MESSAGE_ESC_CALIBRATION_RESTART_BOARD("ESC calibration: Restart board", R.string.message_esc_calibration_restart_board, "esc_calibration_restart_board.mp3"),
    MESSAGE_ESC_CALIBRATION_PASSING_PILOT_THROTTLE_TO_ESCS("ESC calibration: Passing pilot throttle to ESCs", R.string.message_esc_calibration_passing_pilot_throttle_to_escs, "esc_calibration_passing_pilot_throttle_to_escs.mp3"),
    MESSAGE_ESC_CALIBRATION_AUTO_CALIBRATION("ESC calibration: Auto calibration", R.string.message_esc_calibration_auto_calibration, "esc_calibration_auto_calibration.mp3"),
    MESSAGE_ESC_CALIBRATION_PUSH_SAFETY_SWITCH("ESC calibration: Push safety switch", R.string.message_esc_calibration_push_safety_switch, "esc_calibration_push_safety_switch.mp3"),
    MESSAGE_FINISHED_MOTOR_TEST("finished motor test", R.string.message_finished_motor_test, "finished_motor_test.mp3"),
    MESSAGE_STARTING_MOTOR_TEST("starting motor test", R.string.message_starting_motor_test, "starting_motor_test.mp3"),
    MESSAGE_PREARM_DUPLICATE_AUX_SWITCH_OPTIONS("PreArm: Duplicate Aux Switch Options",R.string.message_prearm_duplicate_aux_switch_options,"message_prearm_duplicate_aux_switch_options.mp3"),
    MESSAGE_PREARM_CHECK_FS_THR_VALUE("PreArm: Check FS_THR_VALUE",R.string.message_prearm_check_fs_thr_value,"message_prearm_check_fs_thr_value.mp3"),
    MESSAGE_PREARM_CHECK_ANGLE_MAX("PreArm: Check ANGLE_MAX",R.string.message_prearm_check_angle_max,"message_prearm_check_angle_max.mp3"),
    MESSAGE_PREARM_ACRO_BAL_ROLL_PITCH("PreArm: ACRO_BAL_ROLL/PITCH",R.string.message_prearm_acro_bal_roll_pitch,"message_prearm_acro_bal_roll_pitch.mp3"),
    MESSAGE_PREARM_CHECK_PILOT_SPEED_UP("PreArm: Check PILOT_SPEED_UP",R.string.message_prearm_check_pilot_speed_up,"message_prearm_check_pilot_speed_up.mp3"),
    MESSAGE_PREARM_MOTOR_INTERLOCK_NOT_CONFIGURED("PreArm: Motor Interlock not configured", R.string.message_prearm_motor_interlock_not_configured,"message_prearm_motor_interlock_not_configured.mp3"),
    MESSAGE_PREARM_INVERTED_FLIGHT_OPTION_NOT_SUPPORTED("PreArm: Inverted flight option not supported", R.string.message_prearm_inverted_flight_option_not_supported,"message_prearm_inverted_flight_option_not_supported.mp3"),
    MESSAGE_PREARM_INVALID_MULTICOPTER_FRAME_CLASS("PreArm: Invalid MultiCopter FRAME_CLASS", R.string.message_prearm_invalid_multicopter_frame_class,"message_prearm_invalid_multicopter_frame_class.mp3"),
    /**
     * No space follows the colon, so the pattern is "PreArm: Bad parameter:(.*)" and the group
     * starts right after ':'.
     */
    MESSAGE_PREARM_BAD_PARAMETER("PreArm: Bad parameter:_X_X_X_", R.string.message_prearm_bad_parameter,"message_prearm_bad_parameter.mp3"),
    /**
     * As with SERVO above, "RC_X_X_X_" becomes "RC(.*)", giving "PreArm: RC(.*) minimum is greater
     * than trim".
     */
    MESSAGE_PREARM_RC_MINIMUM_IS_GREATER_THAN_TRIM("PreArm: RC_X_X_X_ minimum is greater than trim",R.string.message_prearm_rc_minimum_is_greater_than_trim,"message_prearm_rc_minimum_is_greater_than_trim.mp3"),
    MESSAGE_PREARM_RC_MAXIMUM_IS_LESS_THAN_TRIM("PreArm: RC_X_X_X_ maximum is less than trim",R.string.message_prearm_rc_maximum_is_less_than_trim,"message_prearm_rc_maximum_is_less_than_trim.mp3"),
    MESSAGE_PREARM_RADIO_FAILSAFE_ON("PreArm: Radio failsafe on",R.string.message_prearm_radio_failsafe_on,"message_prearm_radio_failsafe_on.mp3"),
    MESSAGE_PREARM_PARAM_STORAGE_FAILED("PreArm: Param storage failed",R.string.message_prearm_param_storage_failed,"message_prearm_param_storage_failed.mp3"),
    MESSAGE_PREARM_COMPASS_CALIBRATION_RUNNING("PreArm: Compass calibration running",R.string.message_prearm_compass_calibration_running,"message_prearm_compass_calibration_running.mp3"),
    MESSAGE_PREARM_COMPASS_CALIBRATED_REQUIRES_REBOOT("PreArm: Compass calibrated requires reboot",R.string.message_prearm_compass_calibrated_requires_reboot,"message_prearm_compass_calibrated_requires_reboot.mp3"),
    MESSAGE_PREARM_COMPASS_NOT_HEALTHY("PreArm: Compass not healthy",R.string.message_prearm_compass_not_healthy,"message_prearm_compass_not_healthy.mp3"),
    MESSAGE_PREARM_COMPASS_OFFSETS_TOO_HIGH("PreArm: Compass offsets too high",R.string.message_prearm_compass_offsets_too_high,"message_prearm_compass_offsets_too_high.mp3"),
    MESSAGE_PREARM_CHECK_MAG_FIELD("PreArm: Check mag field",R.string.message_prearm_check_mag_field,"message_prearm_check_mag_field.mp3"),
    MESSAGE_PREARM_COMPASSES_INCONSISTENT("PreArm: Compasses inconsistent",R.string.message_prearm_compasses_inconsistent,"message_prearm_compasses_inconsistent.mp3"),
    /**
     * The single group sits between "Compass " and " not Found". The capital F is fixed text, but
     * under equalsIgnoreCase and a plain regex the case still has to match only for the regex.
     */
    MESSAGE_PREARM_COMPASS_NOT_FOUND("PreArm: Compass _X_X_X_ not Found",R.string.message_prearm_compass_not_found,"message_prearm_compass_not_found.mp3"),
    MESSAGE_PREARM_COMPASS_ORDER_CHANGE_REQUIRES_REBOOT("PreArm: Compass order change requires reboot",R.string.message_prearm_compass_order_change_requires_reboot,"message_prearm_compass_order_change_requires_reboot.mp3"),
    MESSAGE_PREARM_SKYD_ARM_COMPASS_NOT_HEALTHY("PreArm: SKYD ARM Compass not healthy",R.string.message_prearm_skyd_arm_compass_not_healthy,"message_prearm_skyd_arm_compass_not_healthy.mp3"),
    MESSAGE_COMPASS_CAL_REQUIRES_REBOOT_AFTER_PRIORITY_CHANGE("Compass cal requires reboot after priority change",R.string.message_compass_cal_requires_reboot_after_priority_change,"compass_cal_requires_reboot_after_priority_change.mp3"),
    MESSAGE_COMPASS_CAL_REQUIRES_GGS_LOCK("Compass cal requires GPS lock",R.string.message_compass_cal_requires_ggs_lock,"compass_cal_requires_ggs_lock.mp3"),
    MESSAGE_DISARM_TO_ALLOW_COMPASS_CALIBRATION("Disarm to allow compass calibration",R.string.message_disarm_to_allow_compass_calibration,"disarm_to_allow_compass_calibration.mp3"),
    MESSAGE_MAG_NO_POSITION_AVAILABLE("Mag: no position available",R.string.message_mag_no_position_available,"mag_no_position_available.mp3"),
    MESSAGE_MAG_WMM_TABLE_ERROR("Mag: WMM table error",R.string.message_mag_WMM_table_error,"mag_wmm_table_error.mp3"),
    /**
     * The escaped brackets keep '[' and ']' literal, so the pattern is "Mag\[(.*)\]: unhealthy".
     * An unescaped '[' would open a character class in the regex.
     */
    MESSAGE_MAG_UNHEALTHY("Mag\\[_X_X_X_\\]: unhealthy",R.string.message_mag_unhealthy,"mag_unhealthy.mp3"),
    MESSAGE_MAG_BAD_UNCORRECTED_FIELD("Mag\\[_X_X_X_\\]: bad uncorrected field",R.string.message_mag_bad_uncorrected_field,"mag_bad_uncorrected_field.mp3"),
    MESSAGE_COMPASS_DISCARDING_OUTLIERS("compass discarding outliers",R.string.message_compass_discarding_outliers,"compass_discarding_outliers.mp3"),
    MESSAGE_COMPASS_LEARN_INITIALISED("CompassLearn: Initialised",R.string.message_compass_learn_initialised,"compass_learn_initialised.mp3"),
    MESSAGE_COMPASS_LEARN_HAVE_EARTH_FIELD("CompassLearn: have earth field",R.string.message_compass_learn_have_earth_field,"compass_learn_have_earth_field.mp3"),
    MESSAGE_COMPASS_LEARN_FINISHED("CompassLearn: finished",R.string.message_compass_learn_finished,"compass_learn_finished.mp3"),
    /**
     * Two groups: the compass index after '#' and the DEVID value. The next entry shares that
     * shape and differs only in its last word.
     */
    MESSAGE_MAG_COMPASS_WITH_DEVID_REPLACED("Mag: Compass #_X_X_X_ with DEVID _X_X_X_ replaced",R.string.message_mag_compass_with_devid_replaced,"mag_compass_with_devid_replaced.mp3"),
    MESSAGE_MAG_COMPASS_WITH_DEVID_REMOVED("Mag: Compass #_X_X_X_ with DEVID _X_X_X_ removed",R.string.message_mag_compass_with_devid_removed,"mag_compass_with_devid_removed.mp3"),
    MESSAGE_COMPASS_NOT_HEALTHY("Compass not healthy",R.string.message_compass_not_healthy,"compass_not_healthy.mp3"),
    MESSAGE_PREARM_LOGGING_NOT_STARTED("PreArm: Logging not started",R.string.message_prearm_logging_not_started,"message_prearm_logging_not_started.mp3"),
    MESSAGE_PREARM_LOGGING_FAILED("PreArm: Logging failed",R.string.message_prearm_logging_failed,"message_prearm_logging_failed.mp3"),
    MESSAGE_PREARM_NO_SD_CARD("PreArm: No SD card",R.string.message_prearm_no_sd_card,"message_prearm_no_sd_card.mp3"),
    MESSAGE_FORCING_LOGGING_FOR_WATCHDOG_RESET("Forcing logging for watchdog reset",R.string.message_forcing_logging_for_watchdog_reset,"forcing_logging_for_watchdog_reset.mp3"),
    MESSAGE_AP_LOGGER_STUCK_THREAD("AP_Logger: stuck thread _X_X_X_",R.string.message_ap_Logger_stuck_thread,"ap_Logger_stuck_thread.mp3"),
    MESSAGE_CHIP_ERASE_STARTED("Chip erase started",R.string.message_chip_erase_started,"chip_erase_started.mp3"),
    /**
     * The pattern is "Found corrupt log (.*) at (.*), erasing". The comma after the second group
     * is literal.
     */
    MESSAGE_FOUND_CORRUPT_LOG_AT_ERASING("Found corrupt log _X_X_X_ at _X_X_X_, erasing",R.string.message_found_corrupt_log_at_erasing,"found_corrupt_log_at_erasing.mp3"),
    MESSAGE_FOUND_COMPLETE_LOGS_AT("Found _X_X_X_ complete logs at _X_X_X_",R.string.message_found_complete_logs_at,"found_complete_logs_at.mp3"),
    /**
     * Three groups: "No last page of log (.*) at top=(.*) or bot=(.*)", so matchNum is 3.
     */
    MESSAGE_NO_LAST_PAGE_OF_LOG_AT_TOP_OR_BOT("No last page of log _X_X_X_ at top=_X_X_X_ or bot=_X_X_X_",R.string.message_no_last_page_of_log_at_top_or_bot,"no_last_page_of_log_at_top_or_bot.mp3"),
    MESSAGE_CHIP_ERASE_COMPLETE("Chip erase complete",R.string.message_chip_erase_complete,"chip_erase_complete.mp3"),
    /**
     * This entry and the next both begin "Log recovery complete". Under contentEquals only the
     * exact text of the next one equals it, while this one needs a regex to match its block count.
     */
    MESSAGE_LOG_RECOVERY_COMPLETE_ERASED_BLOCKS_1("Log recovery complete, erased _X_X_X_ blocks",R.string.message_log_recovery_complete_erased_blocks_1,"log_recovery_complete_erased_blocks_1.mp3"),
    MESSAGE_LOG_RECOVERY_COMPLETE_ERASED_BLOCKS_2("Log recovery complete",R.string.message_log_recovery_complete_erased_blocks_2,"log_recovery_complete_erased_blocks_2.mp3"),
    MESSAGE_PREARM_AHRS_NOT_HEALTHY("PreArm: AHRS not healthy",R.string.message_prearm_ahrs_not_healthy,"message_prearm_ahrs_not_healthy.mp3"),
    MESSAGE_PREARM_NO_EKF3_CORES("PreArm: no EKF3 cores",R.string.message_prearm_no_ekf3_cores,"message_prearm_no_ekf3_cores.mp3"),
    MESSAGE_PREARM_EKF3_STILL_INITIALISING("PreArm: EKF3 still initialising",R.string.message_prearm_ekf3_still_initialising,"message_prearm_ekf3_still_initialising.mp3"),
    MESSAGE_PREARM_FENCE_ENABLED_NEED_3D_FIX("PreArm: Fence enabled, need 3D Fix",R.string.message_prearm_fence_enabled_need_3d_fix,"message_prearm_fence_enabled_need_3d_fix.mp3"),
    MESSAGE_PREARM_NEED_3D_FIX("PreArm: need 3D Fix",R.string.message_prearm_need_3d_fix,"message_prearm_need_3d_fix.mp3"),
    MESSAGE_PREARM_GPS_GLITCHING("PreArm: GPS glitching",R.string.message_prearm_gps_glitching,"message_prearm_gps_glitching.mp3"),
    MESSAGE_PREARM_EKF_COMPASS_VARIANCE("PreArm: EKF compass variance",R.string.message_prearm_ekf_compass_variance,"message_prearm_ekf_compass_variance.mp3"),
    MESSAGE_PREARM_EKF_HOME_VARIANCE("PreArm: EKF-home variance",R.string.message_prearm_ekf_home_variance,"message_prearm_ekf_home_variance.mp3"),
    MESSAGE_PREARM_HIGH_GPS_HDOP("PreArm: High GPS HDOP",R.string.message_prearm_high_gps_hdop,"message_prearm_high_gps_hdop.mp3"),
    /**
     * The double space after "PreArm:" is part of the stored text. contentEquals needs it exactly
     * and ignores only case.
     */
    MESSAGE_PREARM_GPS_SAT_NUM_IS_LOW("PreArm:  GPS SAT NUM IS LOW",R.string.message_prearm_gps_sat_num_is_low,"message_prearm_gps_sat_num_is_low.mp3"),
    MESSAGE_PREARM_BAD_GPS_POSITION("PreArm: Bad GPS Position",R.string.message_prearm_bad_gps_position,"message_prearm_bad_gps_position.mp3"),
    MESSAGE_PREARM_GPS_IS_NOT_HEALTHY("PreArm: GPS is not healthy",R.string.message_prearm_gps_is_not_healthy,"message_prearm_gps_is_not_healthy.mp3"),
    /**
     * "_X_X_X_m" becomes "(.*)m", so in "differ by 3.2m" the group captures "3.2".
     */
    MESSAGE_PREARM_GPS_POSITIONS_DIFFER_BY("PreArm: GPS positions differ by _X_X_X_m",R.string.message_prearm_gps_positions_differ_by,"message_prearm_gps_positions_differ_by.mp3"),
    MESSAGE_PREARM_GPS_BLENDING_UNHEALTHY("PreArm: GPS blending unhealthy",R.string.message_prearm_gps_blending_unhealthy,"message_prearm_gps_blending_unhealthy.mp3"),
    MESSAGE_PREARM_GPS_AND_AHRS_DIFFER_BY("PreArm: GPS and AHRS differ by _X_X_X_m",R.string.message_prearm_gps_and_ahrs_differ_by,"message_prearm_gps_and_ahrs_differ_by.mp3"),
    MESSAGE_PREARM_GPS_FAILING_CONFIGURATION_CHECKS("PreArm: GPS _X_X_X_ failing configuration checks",R.string.message_prearm_gps_failing_configuration_checks,"message_prearm_gps_failing_configuration_checks.mp3"),
    MESSAGE_PREARM_GPS_WAS_NOT_FOUND("PreArm: GPS _X_X_X_: was not found",R.string.message_prearm_gps_was_not_found,"message_prearm_gps_was_not_found.mp3"),
    /**
     * Three groups: the GPS index, a u-blox field and a trailing configuration field, with
     * matchNum 3.
     */
    MESSAGE_PREARM_GPS_U_BLOX_CONFIGURATION("PreArm: GPS _X_X_X_: u-blox _X_X_X_ configuration _X_X_X_",R.string.message_prearm_gps_u_blox_configuration,"message_prearm_gps_u_blox_configuration.mp3"),
    MESSAGE_GPS_GLITCH("GPS Glitch",R.string.message_gps_glitch,"gps_glitch.mp3"),
    MESSAGE_GPS_GLITCH_CLEARED("GPS Glitch cleared",R.string.message_gps_glitch_cleared,"gps_glitch_cleared.mp3"),
    MESSAGE_SMARTRTL_UNAVAILABLE_USING_LAND_MODE("SmartRTL Unavailable, Using Land Mode",R.string.message_smartrtl_unavailable_using_land_mode,"smartrtl_unavailable_using_land_mode.mp3"),
    MESSAGE_SMARTRTL_UNAVAILABLE_TRYING_RTL_MODE("SmartRTL Unavailable, Trying RTL Mode",R.string.message_smartrtl_unavailable_trying_rtl_mode,"smartrtl_unavailable_trying_rtl_mode.mp3"),
    MESSAGE_PREARM_WAITING_FOR_3D_FIX("PreArm: Waiting for 3D fix",R.string.message_prearm_waiting_for_3d_fix,"message_prearm_waiting_for_3d_fix.mp3"),
    MESSAGE_PREARM_HARDWARE_SAFETY_SWITCH("PreArm: Hardware safety switch",R.string.message_prearm_hardware_safety_switch,"message_prearm_hardware_safety_switch.mp3"),
    MESSAGE_SIMPLE_MODE_OFF("SIMPLE mode off",R.string.message_simple_mode_off,"simple_mode_off.mp3"),
    MESSAGE_SIMPLE_MODE_ON("SIMPLE mode on",R.string.message_simple_mode_on,"simple_mode_on.mp3"),
    MESSAGE_SUPER_SIMPLE_MODE_ON("SUPERSIMPLE mode on",R.string.message_super_simple_mode_on,"super_simple_mode_on.mp3"),
    MESSAGE_PREARM_NO_MISSION_LIBRARY_PRESENT("PreArm: No mission library present",R.string.message_prearm_no_mission_library_present,"message_prearm_no_mission_library_present.mp3"),
    /**
     * With ": (.*)", this pattern also matches the text of the next entry, "PreArm: Missing
     * mission item: land", and this entry comes first in values(). The takeoff and land-start
     * entries below have no space after the colon, so this pattern, which needs ": ", does not
     * match them.
     */
    MESSAGE_PREARM_MISSING_MISSION_ITEM("PreArm: Missing mission item: _X_X_X_",R.string.message_prearm_missing_mission_item,"message_prearm_missing_mission_item.mp3"),
    MESSAGE_PREARM_MISSING_MISSION_ITEM_LAND("PreArm: Missing mission item: land",R.string.message_prearm_missing_mission_item_land,"message_prearm_missing_mission_item_land.mp3"),
    MESSAGE_PREARM_MISSING_MISSION_ITEM_VTOL_LAND("PreArm: Missing mission item: vtol land",R.string.message_prearm_missing_mission_item_vtol_land,"message_prearm_missing_mission_item_vtol_land.mp3"),
    MESSAGE_PREARM_MISSING_MISSION_ITEM_DO_LAND_START("PreArm: Missing mission item:do land start",R.string.message_prearm_missing_mission_item_do_land_start,"message_prearm_missing_mission_item_do_land_start.mp3"),
    MESSAGE_PREARM_MISSING_MISSION_ITEM_TAKEOFF("PreArm: Missing mission item:takeoff",R.string.message_prearm_missing_mission_item_takeoff,"message_prearm_missing_mission_item_takeoff.mp3"),
    MESSAGE_PREARM_MISSING_MISSION_ITEM_VTOL_TAKEOFF("PreArm: Missing mission item:vtol takeoff",R.string.message_prearm_missing_mission_item_vtol_takeoff,"message_prearm_missing_mission_item_vtol_takeoff.mp3"),
    MESSAGE_PREARM_CAN_T_CHECK_RALLY_WITHOUT_POSITION("PreArm: Can't check rally without position",R.string.message_prearm_can_t_check_rally_without_position,"message_prearm_can_t_check_rally_without_position.mp3"),
    MESSAGE_PREARM_NO_SUFFICENTLY_CLOSE_RALLY_POINT_LOCATED("PreArm: No sufficently close rally point located",R.string.message_prearm_no_sufficently_close_rally_point_located,"message_prearm_no_sufficently_close_rally_point_located.mp3"),
    MESSAGE_PREARM_RANGEFINDER_WAS_NOT_DETECTED_0("PreArm: Rangefinder was not detected",R.string.message_prearm_rangefinder_was_not_detected_1,"message_prearm_rangefinder_was_not_detected_1.mp3"),
    /**
     * The regex "PreArm: Rangefinder (.*) was not detected" needs a space on each side of the
     * group. The plain text of the entry above, with a single space, therefore does not match it.
     */
    MESSAGE_PREARM_RANGEFINDER_WAS_NOT_DETECTED_1("PreArm: Rangefinder _X_X_X_ was not detected",R.string.message_prearm_rangefinder_was_not_detected_1,"message_prearm_rangefinder_was_not_detected_1.mp3"),
    MESSAGE_PREARM_RANGEFINDER_WAS_NOT_DETECTED_2("PreArm: Rangefinder _X_X_X_: Not Detected",R.string.message_prearm_rangefinder_was_not_detected_2,"message_prearm_rangefinder_was_not_detected_2.mp3"),
    MESSAGE_PREARM_CHECK_PROXIMITY_SENSOR("PreArm: check proximity sensor",R.string.message_prearm_check_proximity_sensor,"message_prearm_check_proximity_sensor.mp3"),
    MESSAGE_PREARM_UAVCAN_FAILED("PreArm: UAVCAN failed",R.string.message_prearm_uavcan_failed,"message_prearm_uavcan_failed.mp3"),
    MESSAGE_PREARM_CHECK_FENCE("PreArm: Check fence",R.string.message_prearm_check_fence,"message_prearm_check_fence.mp3"),
    MESSAGE_PREARM_FENCE_REQUIRES_POSITION("PreArm: fence requires position",R.string.message_prearm_fence_requires_position,"message_prearm_fence_requires_position.mp3"),
    MESSAGE_PREARM_FENCES_INVALID("PreArm: Fences invalid",R.string.message_prearm_fences_invalid,"message_prearm_fences_invalid.mp3"),
    MESSAGE_PREARM_INVALID_FENCE_RADIUS_VALUE("PreArm: Invalid FENCE_RADIUS value",R.string.message_prearm_invalid_fence_radius_value,"message_prearm_invalid_fence_radius_value.mp3"),
    MESSAGE_PREARM_INVALID_FENCE_ALT_MAX_VALUE("PreArm: Invalid FENCE_ALT_MAX value",R.string.message_prearm_invalid_fence_alt_max_value,"message_prearm_invalid_fence_alt_max_value.mp3"),
    MESSAGE_PREARM_VEHICLE_OUTSIDE_FENCE("PreArm: vehicle outside fence",R.string.message_prearm_vehicle_outside_fence,"message_prearm_vehicle_outside_fence.mp3"),
    MESSAGE_PREARM_WAITING_FOR_TERRAIN_DATA("PreArm: Waiting for Terrain data",R.string.message_prearm_waiting_for_terrain_data,"message_prearm_waiting_for_terrain_data.mp3"),
    MESSAGE_PREARM_RTL_ALT_ABOVE_RANGEFINDER_MAX_RANGE("PreArm: RTL_ALT above rangefinder max range",R.string.message_prearm_rtl_alt_above_rangefinder_max_range,"message_prearm_rtl_alt_above_rangefinder_max_range.mp3"),
    /**
     * Two groups: "PreArm: Proximity (.*) deg, (.*)m". In "Proximity 45 deg, 1.5m" they capture
     * "45" and "1.5".
     */
    MESSAGE_PREARM_PROXIMITY("PreArm: Proximity _X_X_X_ deg, _X_X_X_m",R.string.message_prearm_proximity,"message_prearm_proximity.mp3"),
    MESSAGE_AVOID_OBSTACLES_AHEAD("AVOID:Obstacles ahead!!!",R.string.message_avoid_obstacles_ahead,"fence_requires_position.mp3"),
    MESSAGE_PREARM_ALTITUDE_DISPARITY("PreArm: Altitude disparity",R.string.message_preArm_altitude_disparity,"message_preArm_altitude_disparity.mp3"),
    MESSAGE_PREARM_BAROMETER_NOT_HEALTHY("PreArm: Barometer not healthy",R.string.message_preArm_barometer_not_healthy,"message_preArm_barometer_not_healthy.mp3"),
    MESSAGE_PREARM_TERRAIN_OUT_OF_MEMORY("PreArm: Terrain out of memory",R.string.message_preArm_terrain_out_of_memory,"message_preArm_terrain_out_of_memory.mp3"),
    MESSAGE_PREARM_SCRIPTING_OUT_OF_MEMORY("PreArm: Scripting out of memory",R.string.message_preArm_scripting_out_of_memory,"message_preArm_scripting_out_of_memory.mp3"),
    MESSAGE_PREARM_INTERNAL_ERRORS("PreArm: Internal errors _X_X_X_",R.string.message_preArm_internal_errors,"message_preArm_internal_errors.mp3"),
    MESSAGE_TERRAIN_ALLOCATION_FAILED("Terrain: Allocation failed",R.string.message_terrain_allocation_failed,"terrain_allocation_failed.mp3"),

    /**
     * The GCS failsafe and arming-check texts that follow hold no placeholders, so each is a
     * plain, case-insensitive exact match.
     */
    MESSAGE_PREARM_GCS_FAILSAFE_ON("PreArm: GCS failsafe on",R.string.message_prearm_gcs_failsafe_on,"message_prearm_gcs_failsafe_on.mp3"),
    MESSAGE_PREARM_MODE_NOT_ARMABLE("PreArm: Mode not armable",R.string.message_prearm_mode_not_armable,"message_prearm_mode_not_armable.mp3"),
    MESSAGE_PREARM_LEANING("PreArm: Leaning",R.string.message_prearm_leaning,"message_prearm_leaning.mp3"),
    MESSAGE_PREARM_THROTTLE_BELOW_FAILSAFE("PreArm: Throttle below failsafe",R.string.message_prearm_throttle_below_failsafe,"message_prearm_throttle_below_failsafe.mp3"),
    MESSAGE_PREARM_THROTTLE_TOO_HIGH("PreArm: Throttle too high",R.string.message_prearm_throttle_too_high,"message_prearm_throttle_too_high.mp3"),
    MESSAGE_PREARM_SAFETY_SWITCH("PreArm: Safety Switch",R.string.message_prearm_safety_switch,"message_prearm_safety_switch.mp3"),
    MESSAGE_PREARM_SKY_COMPASS_NOT_CALIBRATED("PreArm: SKY Compass not calibrated",R.string.message_prearm_sky_compass_not_calibrated,"message_prearm_sky_compass_not_calibrated.mp3"),
    /**
     * This text has no "PreArm:" prefix and no colon, so hasColon is false despite the constant's
     * name.
     */
    MESSAGE_PREARM_EKF_DCM_HEADING_INCONSISTENT("EKF DCM Heading Inconsistent",R.string.message_prearm_ekf_dcm_heading_inconsistent,"message_prearm_ekf_dcm_heading_inconsistent.mp3"),
    MESSAGE_PREARM_LOG_OPERATION_PLEASE_RESTART("PreArm: Log operation, please restart",R.string.message_prearm_log_operation_please_restart,"message_prearm_log_operation_please_restart.mp3"),
    /**
     * The placeholder after "IMU" gives one group, as in the other EKF3 IMU entries.
     */
    MESSAGE_PREARM_EKF3_IMU_LOG_DOWNLOAD_FORCED_RESET("EKF3 IMU_X_X_X_ Log download forced reset",R.string.message_prearm_ekf3_imu_log_download_forced_reset,"message_prearm_ekf3_imu_log_download_forced_reset.mp3"),
    MESSAGE_PREARM_EKF3_IMU_LOG_REFRESH_FORCED_RESET("EKF3 IMU_X_X_X_ Log refresh forced reset",R.string.message_prearm_ekf3_imu_log_refresh_forced_reset,"message_prearm_ekf3_imu_log_refresh_forced_reset.mp3"),
    /**
     * Three groups with colons and commas: "C:(.*),D:(.*),E:(.*)". "C:1,D:2,E:3" captures "1", "2"
     * and "3", and hasColon is true.
     */
    MESSAGE_YAW_INCONSISTENT("C:_X_X_X_,D:_X_X_X_,E:_X_X_X_",R.string.message_yaw_inconsistent,"message_yaw_inconsistent.mp3"),
    /**
     * These texts end in "!!!", which is literal in every comparison; they are plain entries with
     * matchNum 0.
     */
    MESSAGE_COPTER_IS_ABOUT_RUN_WAYPOINT_TASK("run waypoint task!!!",R.string.message_copter_is_about_run_waypoint_task,"message_copter_is_about_run_waypoint_task.mp3"),
    MESSAGE_COPTER_IS_ABOUT_TAKE_OFF("the Copter is about to take off!!!",R.string.message_copter_is_about_take_off,"message_copter_is_about_take_off.mp3"),
    MESSAGE_COPTER_IS_ABOUT_STOP_MOTOR_EMERGENCY_STOP("to stop motor emergency stop!!!",R.string.message_copter_is_about_stop_motor_emergency_stop,"message_copter_is_about_stop_motor_emergency_stop.mp3"),
    MESSAGE_COPTER_IS_ABOUT_RUN_EMERGENCY_STOP_MOTOR("to run emergency stop motor!!!",R.string.message_copter_is_about_run_emergency_stop_motor,"message_copter_is_about_run_emergency_stop_motor.mp3"),
    MESSAGE_GET_MOTOR_EMERGENCY_STOP_STATUS_0("acme motor emergency stop!!!",R.string.message_get_motor_emergency_stop_status_0,"message_get_motor_emergency_stop_status_0.mp3"),
    MESSAGE_GET_MOTOR_EMERGENCY_STOP_STATUS_1("acme stop motor emergency stop!!!",R.string.message_get_motor_emergency_stop_status_1,"message_get_motor_emergency_stop_status_1.mp3"),
    MESSAGE_COPTER_IS_ABOUT_RUN_AUTO_TASK("the Copter is about to run AUTO  task!!!",R.string.message_copter_is_about_run_auto_task,"message_copter_is_about_run_auto_task.mp3"),
    MESSAGE_COPTER_IS_NOT_TASK("the Copter is not have waypoint task!!!",R.string.message_copter_is_not_task,"message_copter_is_not_task.mp3"),
    MESSAGE_TURN_OFF_MOTOR_EMERGENCY_STOP("Please turn off motor emergency stop!!!",R.string.message_turn_off_motor_emergency_stop,"message_turn_off_motor_emergency_stop.mp3"),
    /**
     * The comma is followed directly by "Please", with no space, and contentEquals requires
     * exactly that.
     */
    MESSAGE_BATTERY_WAR_CRITICAL_VOLTAGE_LAND("war critical voltage,Please land",R.string.message_battery_war_critical_voltage_land,"message_battery_war_critical_voltage_land.mp3"),
    MESSAGE_BATTERY_WAR_LOW_VOLTAGE_RTL_OR_LAND("war low voltage,Please rtl or land",R.string.message_battery_war_low_voltage_rtl_or_land,"message_battery_war_low_voltage_rtl_or_land.mp3"),
    MESSAGE_BATTERY_LOW_CRITICAL_CAPACITY_LAND("low critical capacity,Please land",R.string.message_battery_low_critical_capacity_land,"message_battery_low_critical_capacity_land.mp3"),
    MESSAGE_BATTERY_LOW_CAPACITY_RTL_OR_LAND("low capacity,Please rtl or land",R.string.message_battery_low_capacity_rtl_or_land,"message_battery_low_capacity_rtl_or_land.mp3"),
    MESSAGE_COPTER_IS_ABOUT_TO_TAKE_OFF_DO_NOT_CHANGE_THE_MODE("take off, not change the mode",R.string.message_copter_is_about_to_take_off_do_not_change_the_mode,"message_copter_is_about_to_take_off_do_not_change_the_mode.mp3"),
    MESSAGE_COPTER_ARM_LOCK_CHANGE_MODE_TO_AUTO("Lock mode to AUTO,Press the button again",R.string.message_copter_arm_lock_change_mode_to_auto,"message_copter_arm_lock_change_mode_to_auto.mp3"),
    MESSAGE_OBSTACLE_AHEAD_HAS_STOPPED("Obstacle ahead has stopped",R.string.message_obstacle_ahead_has_stopped,"message_obstacle_ahead_has_stopped.mp3"),
    MESSAGE_WAITING_FOR_OBSTACLES_TO_LEAVE("Waiting for obstacles to leave",R.string.message_waiting_for_obstacles_to_leave,"message_waiting_for_obstacles_to_leave.mp3"),
    MESSAGE_OBSTACLES_HAVE_LEFT("Obstacles have left",R.string.message_obstacles_have_left,"message_obstacles_have_left.mp3"),
    MESSAGE_AVOID_SET_BRAKE_MODE("AVOID:SET BRAKE MODE",R.string.message_avoid_set_brake_mode,"message_avoid_set_brake_mode.mp3"),
    MESSAGE_AVOID_SET_GUIDE_MODE("AVOID:SET GUIDE MODE",R.string.message_avoid_set_guide_mode,"message_avoid_set_guide_mode.mp3"),
    /**
     * The '.' and the apostrophe are ordinary characters here, because the entry is plain and only
     * compared through equalsIgnoreCase.
     */
    MESSAGE_NO_MISSION_NOT_SET_AUTO("No Mission. Can't set AUTO.",R.string.message_no_mission_not_set_auto,"message_no_mission_not_set_auto.mp3"),
    MESSAGE_PREARM_NEED_POSITION_ESTIMATE("PreArm: Need Position Estimate",R.string.message_prearm_need_position_estimate,"message_prearm_need_position_estimate.mp3"),
    MESSAGE_ENCIRCLING_OBSTACLES("Encircling obstacles", R.string.message_encircling_obstacles, "message_encircling_obstacles.mp3"),
    MESSAGE_REVERS_FAIL("REVERS FAIL",R.string.message_revers_fail,"message_revers_fail.mp3"),
    MESSAGE_CHECK_INS_VEL("Please check ins vel!!!",R.string.message_check_ins_vel,"message_check_ins_vel.mp3"),
    MESSAGE_CHECK_GYRO_ANGLE_RATE("Please check gyro angle rate!!!",R.string.message_check_gyro_angle_rate,"message_check_gyro_angle_rate.mp3"),
    /**
     * "Battery 1" is fixed text, so this entry differs from "PreArm: critical voltage failsafe"
     * and only equals a text naming battery 1.
     */
    MESSAGE_BATTERY_CRITICAL_VOLTAGE_FAILSAFE("PreArm: Battery 1 critical voltage failsafe",R.string.message_battery_critical_voltage_failsafe,"message_battery_critical_voltage_failsafe.mp3"),
    MESSAGE_BATTERY_LOW_VOLTAGE_FAILSAFE("PreArm: Battery 1 low voltage failsafe",R.string.message_battery_low_voltage_failsafe,"battery_low_voltage_failsafe.mp3"),
    MESSAGE_BATTERY_LOW_CAPACITY_FAILSAFE("PreArm: Battery 1 low capacity failsafe",R.string.message_battery_low_capacity_failsafe,"battery_low_capacity_failsafe.mp3"),

    MESSAGE_NOT_SUPPORT_USER_GUIDE_TAKEOFF("this mode doesn't support user guide takeoff",R.string.message_not_support_user_guide_takeoff,"message_not_support_user_guide_takeoff.mp3"),
    MESSAGE_NOT_TAKEOFF_DOWNWARDS("guide mode can't takeoff downwards",R.string.message_not_takeoff_downwards,"message_not_takeoff_downwards.mp3"),
    MESSAGE_SHIFT_ALT_TARGET("shift alt target",R.string.message_shift_alt_target,"message_shift_alt_target.mp3"),
    MESSAGE_SHIFT_POSXY_TARGET("shift posxy target",R.string.message_shift_posxy_target,"message_shift_posxy_target.mp3"),

    /**
     * These upper-case texts still compare equal to lower-case input, because contentEquals
     * ignores case.
     */
    MESSAGE_DEFAULT_PARAM_REBOOT("DEFAULT PARAM REBOOT!!!",R.string.message_default_param_reboot,"message_default_param_reboot.mp3"),
    MESSAGE_DEFAULT_PARAM_SAVE_FAIL("DEFAULT PARAM SAVE FAIL!!!",R.string.message_default_param_save_fail,"message_default_param_save_fail.mp3"),

    MESSAGE_SET_SKY_HOME("SET SKY HOME",R.string.message_set_sky_home,"message_set_sky_home.mp3"),
    MESSAGE_SET_SKY_HOME_FAILURE("SET SKY HOME FAILURE",R.string.message_set_sky_home_failure,"message_set_sky_home_failure.mp3"),

    MESSAGE_NO_DATA_AVAILABLE_DOWN_RANGEFINDER("PreArm: No data available for the down RangeFinder",R.string.message_no_data_available_down_rangefinder,"message_no_data_available_down_rangefinder.mp3"),
    MESSAGE_NO_DATA_AVAILABLE_FRONT_RANGEFINDER("PreArm: No data available for the front RangeFinder",R.string.message_no_data_available_front_rangefinder,"message_no_data_available_front_rangefinder.mp3"),

    /**
     * The GPS lock texts are plain; the '+' in "3D+DGPS" and the similar entries is literal under
     * contentEquals.
     */
    MESSAGE_GPS_2D_LOCK("GPS 2D Lock", R.string.message_gps_2d_lock, "gps_2d_lock.mp3"),
    MESSAGE_GPS_3D_LOCK("GPS 3D Lock", R.string.message_gps_3d_lock, "gps_3d_lock.mp3"),
    MESSAGE_GPS_3D_DGPS_LOCK("GPS 3D+DGPS Lock", R.string.message_gps_3d_dgps_lock, "gps_3d_dgps_lock.mp3"),
    MESSAGE_GPS_3D_RTK_LOCK("GPS 3D+RTK Lock", R.string.message_gps_3d_rtk_lock, "gps_3d_rtk_lock.mp3"),
    MESSAGE_GPS_3D_RTKFIX_LOCK("GPS 3D+RTKFIX Lock", R.string.message_gps_3d_rtk_fix_lock, "gps_3d_rtk_lock.mp3"),
    MESSAGE_LOST_GPS_LOCK("Lost GPS Lock", R.string.message_lost_gps_lock, "lost_gps_lock.mp3"),
    MESSAGE_ERROR_NO_GPS_LOCK_YET("Error, no gps lock yet", R.string.message_error_no_gps_lock_yet, "error_no_gps_lock_yet.mp3"),
    /**
     * From here the file names carry a "mode/" subfolder. "Mode" and "Unknown" are short plain
     * texts compared exactly.
     */
    MESSAGE_MODE("Mode", R.string.message_mode, "mode/mode.mp3"),
    MESSAGE_MODE_UNKNOWN("Unknown", R.string.message_mode_unknown, "mode/unknown.mp3"),

    /**
     * Plane, copter and rover entries share texts such as "Manual", "Auto", "RTL", "Loiter",
     * "Guided", "Stabilize", "Acro", "Autotune" and "Avoid ADSB". contentEquals alone cannot tell
     * these families apart, and in values() the plane entries come first.
     */
    MESSAGE_MODE_PLANE_MANUAL("Manual", R.string.message_plane_manual, "mode/manual.mp3"),
    MESSAGE_MODE_PLANE_CIRCLE("Circle", R.string.message_plane_circle, "mode/circle.mp3"),
    MESSAGE_MODE_PLANE_STABILIZE("Stabilize", R.string.message_plane_stabilize, "mode/stabilize.mp3"),
    MESSAGE_MODE_PLANE_TRAINING("Training", R.string.message_plane_training, "mode/training.mp3"),
    MESSAGE_MODE_PLANE_ACRO("Acro", R.string.message_plane_acro, "mode/acro.mp3"),
    MESSAGE_MODE_PLANE_FLY_BY_WIRE_A("FBW A", R.string.message_plane_fly_by_wire_a, "mode/fbw_a.mp3"),
    MESSAGE_MODE_PLANE_FLY_BY_WIRE_B("FBW B", R.string.message_plane_fly_by_wire_b, "mode/fbw_b.mp3"),
    MESSAGE_MODE_PLANE_CRUISE("Cruise", R.string.message_plane_cruise, "mode/cruise.mp3"),
    MESSAGE_MODE_PLANE_AUTOTUNE("Autotune", R.string.message_plane_autotune, "mode/autotune.mp3"),
    MESSAGE_MODE_PLANE_AUTO("Auto", R.string.message_plane_auto, "mode/auto.mp3"),
    MESSAGE_MODE_PLANE_RTL("RTL", R.string.message_plane_rtl, "mode/rtl.mp3"),
    MESSAGE_MODE_PLANE_LOITER("Loiter", R.string.message_plane_loiter, "mode/loiter.mp3"),
    MESSAGE_MODE_PLANE_AVOID_ADSB("Avoid ADSB", R.string.message_plane_avoid_adsb, "mode/avoid_adsb.mp3"),
    MESSAGE_MODE_PLANE_GUIDED("Guided", R.string.message_plane_guided, "mode/guided.mp3"),
    MESSAGE_MODE_PLANE_QSTABILIZE("QuadPlane Stabilize", R.string.message_plane_qstabilize, "mode/qstabilize.mp3"),
    MESSAGE_MODE_PLANE_QHOVER("QuadPlane Hover", R.string.message_plane_qhover, "mode/qhover.mp3"),
    MESSAGE_MODE_PLANE_QLOITER("QuadPlane Loiter", R.string.message_plane_qloiter, "mode/qloiter.mp3"),
    MESSAGE_MODE_PLANE_QLAND("QuadPlane Land", R.string.message_plane_qland, "mode/qland.mp3"),
    MESSAGE_MODE_PLANE_QRTL("QuadPlane RTL", R.string.message_plane_qrtl, "mode/qrtl.mp3"),
    MESSAGE_MODE_PLANE_QAUTOTUNE("QuadPlane AutoTune", R.string.message_plane_qautotune, "mode/qautotune.mp3"),
    MESSAGE_MODE_PLANE_QACRO("QuadPlane Acro", R.string.message_plane_qacro, "mode/qacro.mp3"),
    MESSAGE_MODE_PLANE_THERMAL("Thermal", R.string.message_plane_thermal, "mode/thermal.mp3"),

    MESSAGE_MODE_COPTER_STABILIZE("Stabilize", R.string.message_copter_stabilize, "mode/stabilize.mp3"),
    MESSAGE_MODE_COPTER_ACRO("Acro", R.string.message_copter_acro, "mode/acro.mp3"),
    MESSAGE_MODE_COPTER_ALT_HOLD("Altitude Hold", R.string.message_copter_alt_hold, "mode/alt_hold.mp3"),
    MESSAGE_MODE_COPTER_AUTO("Auto", R.string.message_copter_auto, "mode/auto.mp3"),
    MESSAGE_MODE_COPTER_GUIDED("Guided", R.string.message_copter_guided, "mode/guided.mp3"),
    MESSAGE_MODE_COPTER_LOITER("Loiter", R.string.message_copter_loiter, "mode/loiter.mp3"),
    MESSAGE_MODE_COPTER_RTL("RTL", R.string.message_copter_rtl, "mode/rtl.mp3"),
    /**
     * "CIRCLE" equals the plane entry's "Circle" under equalsIgnoreCase, and both entries use
     * mode/circle.mp3.
     */
    MESSAGE_MODE_COPTER_CIRCLE("CIRCLE", R.string.message_copter_circle, "mode/circle.mp3"),
    MESSAGE_MODE_COPTER_LAND("Land", R.string.message_copter_land, "mode/land.mp3"),
    MESSAGE_MODE_COPTER_DRIFT("Drift", R.string.message_copter_drift, "mode/drift.mp3"),
    MESSAGE_MODE_COPTER_SPORT("Sport", R.string.message_copter_sport, "mode/sport.mp3"),
    MESSAGE_MODE_COPTER_FLIP("Flip", R.string.message_copter_flip, "mode/flip.mp3"),
    MESSAGE_MODE_COPTER_AUTOTUNE("Autotune", R.string.message_copter_autotune, "mode/autotune.mp3"),
    MESSAGE_MODE_COPTER_POSHOLD("Position Hold", R.string.message_copter_poshold, "mode/poshold.mp3"),
    MESSAGE_MODE_COPTER_BRAKE("Brake", R.string.message_copter_brake, "mode/brake.mp3"),
    MESSAGE_MODE_COPTER_THROW("Throw", R.string.message_copter_throw, "mode/throw.mp3"),
    MESSAGE_MODE_COPTER_AVOID_ADSB("Avoid ADSB", R.string.message_copter_avoid_adsb, "mode/avoid_adsb.mp3"),
    MESSAGE_MODE_COPTER_GUIDED_NOGPS("Guided No GPS", R.string.message_copter_guided_nogps, "mode/guided_nogps.mp3"),
    MESSAGE_MODE_COPTER_SMART_RTL("Smart RTL", R.string.message_copter_smart_rtl, "mode/smart_rtl.mp3"),
    MESSAGE_MODE_COPTER_FLOWHOLD("Flow Hold", R.string.message_copter_flowhold, "mode/flowhold.mp3"),
    MESSAGE_MODE_COPTER_FOLLOW("Follow", R.string.message_copter_follow, "mode/follow.mp3"),
    MESSAGE_MODE_COPTER_ZIGZAG("ZigZag", R.string.message_copter_zigzag, "mode/zigzag.mp3"),
    MESSAGE_MODE_COPTER_ATTACK("Attack", R.string.message_copter_attack, "mode/attack.mp3"),

    /**
     * Rover entries reuse the shared mode files, for example mode/manual.mp3 and mode/auto.mp3, so
     * a fileName need not be unique.
     */
    MESSAGE_MODE_ROVER_MANUAL("Manual", R.string.message_rover_manual, "mode/manual.mp3"),
    MESSAGE_MODE_ROVER_LEARNING("Learning", R.string.message_rover_learning, "mode/learning.mp3"),
    MESSAGE_MODE_ROVER_STEERING("Steering", R.string.message_rover_steering, "mode/steering.mp3"),
    MESSAGE_MODE_ROVER_HOLD("Hold", R.string.message_rover_hold, "mode/hold.mp3"),
    MESSAGE_MODE_ROVER_LOITER("Loiter", R.string.message_rover_loiter, "mode/loiter.mp3"),
    MESSAGE_MODE_ROVER_AUTO("Auto", R.string.message_rover_auto, "mode/auto.mp3"),
    MESSAGE_MODE_ROVER_RTL("RTL", R.string.message_rover_rtl, "mode/rtl.mp3"),
    MESSAGE_MODE_ROVER_GUIDED("Guided", R.string.message_rover_guided, "mode/guided.mp3"),
    MESSAGE_MODE_ROVER_INITIALIZING("Initializing", R.string.message_rover_initializing, "mode/initializing.mp3"),
    MESSAGE_MODE_ROVER_SMART_RTL("Smart RTL", R.string.message_copter_smart_rtl, "mode/smart_rtl.mp3"),
    /**
     * Connection, arming and waypoint texts without placeholders follow; they are plain,
     * case-insensitive exact matches.
     */
    MESSAGE_ARMED("Armed", R.string.message_armed, "armed.mp3"),
    MESSAGE_DISARMED("Disarmed", R.string.message_disarmed, "disarmed.mp3"),
    MESSAGE_CONNECTED("Connected", R.string.message_connected, "connected.mp3"),
    MESSAGE_DISCONNECTED("Disconnected", R.string.message_disconnected, "disconnected.mp3"),
    /**
     * The trailing period is part of the text and must be present for contentEquals to succeed.
     */
    MESSAGE_DATA_LINK_LOST("Data link lost, check connection.", R.string.message_data_link_lost,"data_link_lost.mp3"),
    MESSAGE_DATA_LINK_RESTORED("Data link restored", R.string.message_data_link_restored,"data_link_restored.mp3"),
    MESSAGE_WARNING_WEAK_SIGNAL("Warning, weak signal", R.string.message_warning_weak_signal,"warning_weak_signal.mp3"),
    MESSAGE_WAYPOINTS_SENT("Waypoints sent", R.string.message_waypoints_sent,"waypoints_sent.mp3"),
    MESSAGE_WAYPOINTS_SAVED_TO_DRONE("Waypoints saved to Drone", R.string.message_waypoints_saved_to_drone,"waypoints_saved_to_drone.mp3"),
    MESSAGE_GOING_NEXT_WAYPOINT("Going next waypoint", R.string.message_going_next_waypoint,"going_next_waypoint.mp3"),
    MESSAGE_VEHICLE_HOME_UPDATED("Vehicle home updated", R.string.message_vehicle_home_updated,"vehicle_home_updated.mp3"),
    MESSAGE_WAYPOINTS_RECEIVED("Waypoints received", R.string.message_waypoints_received,"waypoints_received.mp3"),
    MESSAGE_WARNING_MAX_ALTITUDE_EXCEEDED("Warning, max altitude exceeded!", R.string.message_warning_max_altitude_exceeded,"warning_max_altitude_exceeded.mp3"),
    MESSAGE_FOLLOWING("Following", R.string.message_following, "following.mp3"),


    /**
     * Number words follow, with files under "number/": zero to ten, the tens from twenty to
     * ninety, and hundred. There are no entries for eleven to nineteen, and each one is plain with
     * matchNum 0.
     */
    MESSAGE_ZERO("Zero", R.string.message_zero, "number/zero.mp3"),
    MESSAGE_ONE("One", R.string.message_one, "number/one.mp3"),
    MESSAGE_TWO("Two", R.string.message_two, "number/two.mp3"),
    MESSAGE_THREE("Three", R.string.message_three, "number/three.mp3"),
    MESSAGE_FOUR("Four", R.string.message_four, "number/four.mp3"),
    MESSAGE_FIVE("Five", R.string.message_five, "number/five.mp3"),
    MESSAGE_SIX("Six", R.string.message_six, "number/six.mp3"),
    MESSAGE_SEVEN("Seven", R.string.message_seven, "number/seven.mp3"),
    MESSAGE_EIGHT("Eight", R.string.message_eight, "number/eight.mp3"),
    MESSAGE_NINE("Nine", R.string.message_nine, "number/nine.mp3"),
    MESSAGE_TEN("Ten", R.string.message_ten, "number/ten.mp3"),
    MESSAGE_TWENTY("Twenty", R.string.message_twenty, "number/twenty.mp3"),
    MESSAGE_THIRTY("Thirty", R.string.message_thirty, "number/thirty.mp3"),
    MESSAGE_FORTY("Forty", R.string.message_forty, "number/forty.mp3"),
    MESSAGE_FIFTY("Fifty", R.string.message_fifty, "number/fifty.mp3"),
    MESSAGE_SIXTY("Sixty", R.string.message_sixty, "number/sixty.mp3"),
    MESSAGE_SEVENTY("Seventy", R.string.message_seventy, "number/seventy.mp3"),
    MESSAGE_EIGHTY("Eighty", R.string.message_eighty, "number/eighty.mp3"),
    MESSAGE_NINETY("Ninety", R.string.message_ninety, "number/ninety.mp3"),
    MESSAGE_HUNDRED("Hundred", R.string.message_hundred, "number/hundred.mp3"),


    /**
     * This entry has no text of its own, so every derived flag is false or zero. It is set apart
     * only by its resource id and its file name.
     */
    MESSAGE_BATTERY_AT("", R.string.message_battery_at, "battery_at.mp3"),
    /**
     * "thr below fs" and the next entry, "Throttle below failsafe", are separate texts with
     * separate files, and neither equals the other.
     */
    MESSAGE_THR_BELOW_FS("thr below fs", R.string.message_thr_below_fs, "thr_below_fs.mp3"),
    MESSAGE_THROTTLE_BELOW_FAILSAFE("Throttle below failsafe", R.string.message_throttle_below_failsafe, "throttle_below_failsafe.mp3"),
    MESSAGE_GYRO_CALIBRATION_FAILED("Gyro calibration failed", R.string.message_gyro_calibration_failed, "gyro_calibration_failed.mp3"),
    MESSAGE_ROTOR_NOT_SPINNING("Rotor not spinning", R.string.message_rotor_not_spinning, "rotor_not_spinning.mp3"),
    MESSAGE_VEHICLE_IS_LEANING("Vehicle is leaning", R.string.message_vehicle_is_leaning, "vehicle_is_leaning.mp3"),
    MESSAGE_SAFETY_SWITCH("Safety switch", R.string.message_safety_switch, "safety_switch.mp3"),
    MESSAGE_RC_NOT_CALIBRATED("RC not calibrated", R.string.message_rc_not_calibrated, "rc_not_calibrated.mp3"),
    MESSAGE_BAROMETER_NOT_HEALTHY("Barometer not healthy", R.string.message_barometer_not_healthy, "barometer_not_healthy.mp3"),
    MESSAGE_COMPASS_NOT_CALIBRATEDY("Compass not calibrated", R.string.message_compass_not_calibratedy, "compass_not_calibratedy.mp3"),
    MESSAGE_COMPASS_OFFSETS_TOO_HIGH("Compass offsets too high", R.string.message_compass_offsets_too_high, "compass_offsets_too_high.mp3"),
    MESSAGE_CHECK_MAGNETIC_FIELD("Check magnetic field", R.string.message_check_magnetic_field, "check_magnetic_field.mp3"),
    MESSAGE_INCONSISTENT_COMPASS("Inconsistent compass", R.string.message_inconsistent_compass, "inconsistent_compass.mp3"),
    MESSAGE_CHECK_GEO_FENCE("Check geo fence", R.string.message_check_geo_fence, "check_geo_fence.mp3"),
    MESSAGE_INERTIAL_NAVIGATION_SYSTEM_NOT_CALIBRATED("Inertial Navigation System not calibrated", R.string.message_inertial_navigation_system_not_calibrated, "inertial_navigation_system_not_calibrated.mp3"),
    /**
     * This entry's file, "accels_not_healthy.mp3", is also used by MESSAGE_ACCELS_NOT_HEALTHY
     * further down, although their texts differ.
     */
    MESSAGE_ACCELEROMETERS_NOT_HEALTHY("Accelerometers not healthy", R.string.message_accelerometers_not_healthy, "accels_not_healthy.mp3"),
    MESSAGE_INCONSISTENT_ACCELEROMETERS("Inconsistent accelerometers", R.string.message_inconsistent_accelerometers, "inconsistent_accelerometers.mp3"),
    MESSAGE_GYROS_NOT_HEALTHY("Gyros not healthy", R.string.message_gyros_not_healthy, "gyros_not_healthy.mp3"),
    MESSAGE_INCONSISTENT_GYROS("Inconsistent gyros", R.string.message_inconsistent_gyros, "inconsistent_gyros.mp3"),
    MESSAGE_CHECK_BOARD_VOLTAGE("Check board voltage", R.string.message_check_board_voltage, "check_board_voltage.mp3"),
    MESSAGE_NEED_GPS_LOCK("Need GPS lock", R.string.message_need_gps_lock, "need_gps_lock.mp3"),
    MESSAGE_HIGH_GPS_HDOP("High GPS hdop", R.string.message_high_gps_hdop, "high_gps_hdop.mp3"),
    MESSAGE_LOW_BATTERY("Low battery!", R.string.message_low_battery, "low_battery.mp3"),

    /**
     * The remaining entries are plain status texts with no placeholders, each compared through
     * contentEquals.
     */
    MESSAGE_VEHICLE_CRASH("Vehicle crash", R.string.message_vehicle_crash, "vehicle_crash.mp3"),
    MESSAGE_NO_INSERTED_DATAFLASH("No inserted dataflash", R.string.message_no_inserted_dataflash, "no_inserted_dataflash.mp3"),
    MESSAGE_RC_FAILSAFE("RC Failsafe", R.string.message_rc_failsafe, "rc_failsafe.mp3"),
    MESSAGE_UNEXPECTED_ERROR_CALCULATING_TARGET_ALT("unexpected error calculating target alt", R.string.message_unexpected_error_calculating_target_alt, "unexpected_error_calculating_target_alt.mp3"),
    MESSAGE_ENTERING_LOCKUP("entering lockup", R.string.message_entering_lockup, "entering_lockup.mp3"),
    MESSAGE_REBOOT("All parameters reset, reboot board", R.string.message_reboot, "reboot.mp3"),
    MESSAGE_MISSION_UPLOAD_TIMEOUT("Mission upload timeout", R.string.message_mission_upload_timeout, "mission_upload_timeout.mp3"),
    MESSAGE_AHRS_NOT_HEALTHY("AHRS not healthy", R.string.message_ahrs_not_healthy, "ahrs_not_healthy.mp3"),
    MESSAGE_MODE_NOT_ARMABLE("Mode not armable", R.string.message_mode_not_armable, "mode_not_armable.mp3"),
    MESSAGE_LOGGING_FAILED("Logging failed", R.string.message_logging_failed, "logging_failed.mp3"),
    MESSAGE_NO_SD_CARD("No SD card", R.string.message_no_sd_card, "no_sd_card.mp3"),
    MESSAGE_GYROS_NOT_CALIBRATED("Gyros not calibrated", R.string.message_gyros_not_calibrated, "gyros_not_calibrated.mp3"),
    MESSAGE_ACCELS_NOT_HEALTHY("Accels not healthy",R.string.message_accels_not_healthy,"accels_not_healthy.mp3"),
    MESSAGE_ACCEL_CALIBRATION_NEEDED("3D Accel calibration needed",R.string.message_accel_calibration_needed,"accel_calibration_needed.mp3"),
    MESSAGE_ACCELS_CALIBRATED_REQUIRES_REBOOT("Accels calibrated requires reboot",R.string.message_accels_calibrated_requires_reboot,"accels_calibrated_requires_reboot.mp3"),
    MESSAGE_ACCELS_INCONSISTENT("Accels inconsistent",R.string.message_accels_inconsistent,"accels_inconsistent.mp3"),
    MESSAGE_GYROS_INCONSISTENT("Gyros inconsistent",R.string.message_gyros_inconsistent,"gyros_inconsistent.mp3"),
    MESSAGE_FFT_SELF_TEST_FAILED("FFT self-test failed",R.string.message_fft_self_test_failed,"fft_self_test_failed.mp3"),
    MESSAGE_COMPASS_CALIBRATION_RUNNING("Compass calibration running",R.string.message_compass_calibration_running,"compass_calibration_running.mp3"),
    MESSAGE_COMPASS_CALIBRATED_REQUIRES_REBOOT("Compass calibrated requires reboot",R.string.message_compass_calibrated_requires_reboot,"compass_calibrated_requires_reboot.mp3"),
    MESSAGE_CHECK_MAG_FIELD("Check mag field",R.string.message_check_mag_field,"check_mag_field.mp3"),
    MESSAGE_COMPASSES_INCONSISTENT("Compasses inconsistent",R.string.message_compasses_inconsistent,"compasses_inconsistent.mp3"),
    MESSAGE_BAD_GPS_POSITION("Bad GPS Position",R.string.message_bad_gps_position,"bad_gps_position.mp3"),
    MESSAGE_GPS_BLENDING_UNHEALTHY("GPS blending unhealthy",R.string.message_gps_blending_unhealthy,"gps_blending_unhealthy.mp3"),
    MESSAGE_PARAM_STORAGE_FAILED("Param storage failed",R.string.message_param_storage_failed,"param_storage_failed.mp3"),
    MESSAGE_TERRAIN_OUT_OF_MEMORY("Terrain out of memory",R.string.message_terrain_out_of_memory,"terrain_out_of_memory.mp3"),
    MESSAGE_CHECK_FENCE("Check fence",R.string.message_check_fence,"check_fence.mp3"),
    MESSAGE_LOGGING_NOT_STARTED("Logging not started",R.string.message_logging_not_started,"logging_not_started.mp3"),
    /**
     * Without the "PreArm: " prefix, this text is distinct under exact comparison from the PreArm
     * fence entry earlier in the list.
     */
    MESSAGE_FENCE_ENABLED_NEED_3D_FIX("Fence enabled, need 3D Fix",R.string.message_prearm_fence_enabled_need_3d_fix,"message_prearm_fence_enabled_need_3d_fix.mp3"),
    MESSAGE_NEED_3D_FIX("Need 3D Fix",R.string.message_need_3d_fix,"need_3d_fix.mp3"),
    MESSAGE_vehicle_outside_fence("Vehicle Outside Fence",R.string.message_vehicle_outside_fence,"vehicle_outside_fence.mp3"),
    MESSAGE_FENCE_REQUIRES_POSITION("fence requires position",R.string.message_fence_requires_position,"fence_requires_position.mp3"),
    MESSAGE_EKF_ATTITUDE_IS_BAD("EKF attitude is bad",R.string.message_ekf_attitude_is_bad,"fence_requires_position.mp3"),


    /**
     * The semicolon ends the constant list; the fields and constructor below are shared by every
     * entry.
     */
    ;
    /**
     * This field holds the transformed text, not the constructor argument: placeholders read
     * "(.*)" and CR LF pairs are gone. For entries with isRegex true it is a regex, and escapes
     * from the source literal such as "\(" survive unchanged.
     */
    public final String messageID;
    /**
     * This field holds the int taken as given from R.string, with no validation in the
     * constructor.
     */
    public final int messageRes;
    /**
     * This flag is true when the raw text contains ':' anywhere. "PreArm: ..." and "C:..." give
     * true, while "Fence Enabled" gives false.
     */
    public final boolean hasColon;
    /**
     * This flag is exactly matchNum > 0, so texts with regex metacharacters but no token, such as
     * '+' or '.', still have it false.
     */
    public final boolean isRegex;
    /**
     * This field holds a relative .mp3 path, some with a "mode/" or "number/" subfolder. Several
     * entries share the same path.
     */
    private final String fileName;

    /**
     * This field counts the placeholders, and so the "(.*)" groups inserted into messageID. It
     * ranges from 0 to 5 in this list.
     */
    public final int matchNum;

    /**
     * The constructor runs once per constant when the enum class initialises. matchNum has to be
     * computed from the raw text before the replacement, because afterwards no _X_X_X_ is left to
     * count, and isRegex is derived from matchNum last. A null text would throw
     * NullPointerException at the first contains call and fail class initialisation.
     */
    StatusTextMessage(String messageID, int messageRes, String fileName) {
        this.hasColon = messageID.contains(":");//检查这个字符串中是否包含一个冒号。
        // split drops trailing empty strings, which is why its pattern leaves off the token's
        // final underscore. For "Dijkstra: _X_X_X_" it yields "Dijkstra: " and "_", so the count
        // is 1; splitting on the full token would leave one piece and a count of 0. The contains
        // guard means plain texts never reach split.
        this.matchNum = messageID.contains("_X_X_X_") ? messageID.split("_X_X_X").length - 1 : 0;//用于计算正则表达式中 _X_X_X_ 模式出现的次数。
        // 每个 _X_X_X_ 占位符替换为正则捕获组 (.*)，并去掉 \r\n
        this.messageID = messageID.replaceAll("_X_X_X_","(.*)").replaceAll("\r\n","");
        this.messageRes = messageRes;
        this.fileName = fileName;
        // isRegex is set from the already stored matchNum, so it always agrees with the group
        // count.
        this.isRegex = matchNum > 0;
    }

    /**
     * This getter returns the stored relative path unchanged. Being private, it can only be called
     * from within the enum.
     */
    private String getFileName() {
        return fileName;
    }

    /**
     * Compares the transformed messageID with the argument, ignoring case, so a null argument
     * returns false. For pattern entries the argument would have to contain the literal "(.*)"
     * text to be equal, so texts carrying real values need a regex match on messageID. Input with
     * a trailing CR LF fails against entries whose CR LF was stripped.
     */
    public boolean contentEquals(String messageID) {
        return this.messageID.equalsIgnoreCase(messageID);
    }

    /**
     * Returns the same value as the public field. For each entry here, a regex compiled from
     * messageID has a groupCount equal to this number, since the only unescaped parentheses are
     * the inserted ones.
     */
    public int getMatchNum() {
        return matchNum;
    }


    /**
     * Returns the transformed text, with "(.*)" groups and no CR LF, which is the same value the
     * public field exposes.
     */
    public String getMessageID() {
        return messageID;
    }

    /**
     * Returns the resource int exactly as passed to the constructor.
     */
    public int getMessageRes() {
        return messageRes;
    }
}
