/*
 * Drives the action bar from recorded telemetry log playback rather than a live link. Each call to
 * processTLog takes one indexed snapshot, looks up MAVLink messages by key, and folds them into
 * battery, GPS, home and signal models that persist between calls. It then pushes results to the
 * base class's update methods. hasChanges gates the battery redraw and hasNewData gates the
 * home-distance redraw. The last flight mode is kept so speech fires only when the mode changes.
 */
package org.britevel.android.fragments.actionbar;

import android.os.Bundle;
import android.view.View;

import com.IxbeNex.ardupilotmega.msg_ekf_status_report;
import com.IxbeNex.common.msg_battery_status;
import com.IxbeNex.common.msg_global_position_int;
import com.IxbeNex.common.msg_gps_raw_int;
import com.IxbeNex.common.msg_mission_item;
import com.IxbeNex.common.msg_radio_status;
import com.IxbeNex.common.msg_sys_status_h;
import com.IxbeNex.common.msg_vfr_hud;
import com.IxbeNex.minimal.msg_heartbeat;
import com.raltatix.android.client.utils.TLogParser;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.property.DABattery;
import com.raltatix.services.android.lib.drone.property.DAGps;
import com.raltatix.services.android.lib.drone.property.DAHome;
import com.raltatix.services.android.lib.drone.property.DASignal;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import tlog.IndexedTlogSnapshot;

import app.media.listeners.DispatchClickListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.support.CommonUtils;

import org.britevel.android.enums.SignalEnum;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.helpers.TTSHelper;
import org.britevel.services.android.impl.core.drone.variables.DVApmModes;

import app.model.SignalStrengthInfo;

import survey.SurveyProcessor;

import geo.RangeUtils;

public final class ActionBarTLogFragment extends ActionBarBaseFragment {

    public static final int INITIAL_STATE = 0x00;
    /**
     * Last mode seen in a heartbeat, compared on each heartbeat to decide whether to announce;
     * resetApmMode puts it back to UNKNOWN so the next heartbeat's mode is spoken again.
     */
    public DVApmModes currentApmMode = DVApmModes.UNKNOWN;

    /**
     * These models live across snapshots, so incoming values are compared against what the
     * previous snapshot left behind.
     */
    public final DABattery batteryInfo = new DABattery();
    public final DASignal signalInfo = new DASignal();
    public final DAGps gpsInfo = new DAGps();
    public final DAHome homeInfo = new DAHome();

    /**
     * Emptied both by clearViews and by onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /* FLAGS */
    public boolean hasChanges;
    /**
     * Both flags are reset at the start of their own section in processTLog, so they reflect only
     * the current snapshot.
     */
    public boolean hasNewData;

    /**
     * Held so that a snapshot repeating an equal mission item does not reapply it to the home
     * location.
     */
    public msg_mission_item lastMissionItem;

    public ActionBarTLogFragment() {
        super();
    }

    @Override
    public void onUIDroneConnected(boolean tetheringStatus, int connectionStatus) {
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    @Override
    public void resetApmMode() {
        currentApmMode = DVApmModes.UNKNOWN;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signalBar.setOnClickListener(new DispatchClickListener(this, 8));
    }

    @Override
    public void processTLog(IndexedTlogSnapshot snapshot) {
        // Stops before touching any model or view when the fragment cannot be updated.
        if (CommonUtils.isFragmentUnavailable(this)) {
            return;
        }

        hasChanges = false;

        // Extract the battery status message if present
        HashMap<String, TLogParser.Event> batteryEvents = snapshot.statusEventMap;
        // statusEventMap may be null, and an entry may be missing; either case leaves battery null
        // and skips the section.
        TLogParser.Event batteryEvent = batteryEvents != null ? batteryEvents.get("t_log_MAVLINK_MSG_ID_BATTERY_STATUS") : null;
        msg_battery_status battery = (msg_battery_status) (batteryEvent != null ? batteryEvent.getMavLinkMessage() : null);
        if (battery != null) {
            // Only the consumed-current figure comes from this message; voltage, remaining charge
            // and current come from sys status below.
            if (batteryInfo.batteryDischarge != (double) battery.current_consumed) {
                batteryInfo.batteryDischarge = (double) battery.current_consumed;
                hasChanges = true;
            }
        }

        // Extract the sys status message if present
        HashMap<String, TLogParser.Event> sysStatusEvents = snapshot.statusEventMap;
        TLogParser.Event sysStatusEvent = sysStatusEvents != null ? sysStatusEvents.get("t_log_MAVLINK_MSG_ID_SYS_STATUS") : null;
        msg_sys_status_h sysStatus = (msg_sys_status_h) (sysStatusEvent != null ? sysStatusEvent.getMavLinkMessage() : null);
        if (sysStatus != null) {
            // MAVLink units are rescaled, e.g. voltage_battery 12600 gives 12.6 V and
            // current_battery 150 gives 1.5 A.
            double voltage = (double) sysStatus.voltage_battery / 1000.0;
            double remaining = (double) sysStatus.battery_remaining;
            double current = (double) sysStatus.current_battery / 100.0;

            // Store the values only when one of them has changed
            if (batteryInfo.batteryVoltage != voltage || batteryInfo.batteryRemain != remaining || batteryInfo.batteryCurrent != current) {
                batteryInfo.batteryVoltage = voltage;
                batteryInfo.batteryRemain = remaining;
                batteryInfo.batteryCurrent = current;
                hasChanges = true;
            }
        }

        // A change in the cached tethered flag alone forces a battery redraw even when no battery
        // value moved.
        if (getTetheredDrone() != CacheHelper.INSTANCE.isTetheredDroneTLog()) {
            setTetheredDrone(CacheHelper.INSTANCE.isTetheredDroneTLog());
            hasChanges = true;
        }

        if (hasChanges) {
            // The first argument is 1 in the open-source configuration and 2 otherwise.
            updateBattery(AppConnectCfg.INSTANCE.isOpenSource() ? 1 : 2, batteryInfo.batteryDischarge, batteryInfo.batteryRemain, batteryInfo.batteryCurrent, batteryInfo.batteryVoltage, batteryInfo.getFailsafeLevel());
        }

        hasNewData = false;

        // Extract relevant data from the snapshot
        msg_global_position_int position = (msg_global_position_int) snapshot.findMavLinkMessage("t_log_MAVLINK_MSG_ID_GLOBAL_POSITION_INT");
        msg_ekf_status_report ekfStatus = (msg_ekf_status_report) snapshot.findMavLinkMessage("t_log_MAVLINK_MSG_ID_EKF_STATUS_REPORT");
        msg_heartbeat heartbeat = (msg_heartbeat) snapshot.findMavLinkMessage("t_log_MAVLINK_MSG_ID_HEARTBEAT");

        // Process position if present
        if (position != null) {
            hasNewData = true;
            // Coordinates arrive as degrees times 1E7, e.g. lat 473977420 becomes 47.397742.
            double latitude = position.lat / 1E7;
            double longitude = position.lon / 1E7;

            // Update GPS info only if values have changed
            LatLong gpsCoord = gpsInfo.getPosition();
            // The first fix creates the LatLong; later fixes mutate that same object in place.
            if (gpsCoord == null) {
                gpsInfo.position = new LatLong(latitude, longitude);
            } else {
                if (gpsCoord.getLatitude() != latitude || gpsCoord.getLongitude() != longitude) {
                    gpsCoord.setLatitude(latitude);
                    gpsCoord.setLongitude(longitude);
                }
            }

            // Altitudes arrive in millimetres, e.g. 15500 becomes 15.5 m; the VFR HUD step below
            // supplies the third argument on its own, with these two null.
            double altitude = position.alt / 1000.0;
            double relativeAltitude = position.relative_alt / 1000.0;
            updateAltitude(relativeAltitude, altitude, null);
        }

        // Process mission item if present and not already processed
        TLogParser.Event missionEvent = snapshot.event;
        msg_mission_item missionItem = (msg_mission_item) (missionEvent != null ? missionEvent.getMavLinkMessage() : null);
        // Objects.equals also covers a null lastMissionItem, so the first mission item is always
        // taken.
        if (missionItem != null && !Objects.equals(this.lastMissionItem, missionItem)) {
            hasNewData = true;
            this.lastMissionItem = missionItem;

            // Update home location if different from current
            double latitude = missionItem.x;
            double longitude = missionItem.y;
            float altitude = missionItem.z;

            LatLongAlt homeLocation = homeInfo.coordinate;
            if (homeLocation == null) {
                homeInfo.coordinate = new LatLongAlt(latitude, longitude, altitude);
            } else {
                if (homeLocation.getLatitude() != latitude
                        || homeLocation.getLongitude() != longitude
                        || homeLocation.getAltitude() != altitude) {
                    homeLocation.setLatitude(latitude);
                    homeLocation.setLongitude(longitude);
                    homeLocation.setAltitude(altitude);
                }
            }
        }

        if (ekfStatus != null) {
            hasNewData = true;
            gpsInfo.ekfStatus = SurveyProcessor.toEkfStatus(ekfStatus);
        }

        if (heartbeat != null) {
            // The armed state is only pushed out through updateGps below, which runs only when a
            // GPS raw message is present.
            boolean areMotorsArmed = heartbeat.isArm();
            gpsInfo.armed = areMotorsArmed;
        }

        // Extract GPS raw data if present
        msg_gps_raw_int gpsRaw = (msg_gps_raw_int) snapshot.findMavLinkMessage("t_log_MAVLINK_MSG_ID_GPS_RAW_INT");
        if (gpsRaw != null) {

            // Check if any of the GPS satellite info values have changed
            double eph = (double) gpsRaw.eph / 100.0;
            if (gpsInfo.satCount != gpsRaw.satellites_visible || gpsInfo.gpsEph != eph) {
                gpsInfo.satCount = gpsRaw.satellites_visible;
                gpsInfo.gpsEph = eph;
            }

            int fixType = gpsRaw.fix_type;
            if (gpsInfo.fixType != fixType) {
                gpsInfo.fixType =  fixType;
            }
            // Called whenever a GPS raw message is present, even if nothing changed.
            updateGps(gpsInfo);
        }

        // Extract radio status data if present
        msg_radio_status radioStatus = (msg_radio_status) snapshot.findMavLinkMessage("t_log_MAVLINK_MSG_ID_RADIO_STATUS");
        // Signal data is used only when the configuration selects MAVLink as the signal source.
        if (radioStatus != null && AppConnectCfg.INSTANCE.isMavlinkSignal()) {
            signalInfo.valid = true;
            // The masks read the fields as unsigned, e.g. a byte stored as -1 becomes 255 after &
            // 0xFF.
            signalInfo.rxErrors = radioStatus.rxerrors & 0xFFFF;
            signalInfo.fixed = radioStatus.fixed & 0xFFFF;
            signalInfo.rssi = decodeRssi(radioStatus.rssi & 0xFF);
            signalInfo.remRssi = decodeRssi(radioStatus.remrssi & 0xFF);
            signalInfo.noise = decodeRssi(radioStatus.noise & 0xFF);
            signalInfo.remNoise = decodeRssi(radioStatus.remnoise & 0xFF);
            signalInfo.txBuf = radioStatus.txbuf & 0xFF;
            // Strength is computed from the local and remote fade margins derived from the RSSI
            // and noise values just set.
            signalInfo.signalStrength = RangeUtils.computeSignalStrength(signalInfo.getFadeMargin(), signalInfo.getRemFadeMargin());
            SignalStrengthInfo signalStrengthInfo = new SignalStrengthInfo();
            signalStrengthInfo.update(signalInfo);
            updateSignalPanel(false, SignalEnum.MAVLINK_SIG, signalStrengthInfo, signalStrengthInfo.signalLevel);
        }

        if (heartbeat != null) {
            hasNewData = true;

            // Update the vehicle mode and announce it when it changes
            DVApmModes newMode = DVApmModes.getMode(heartbeat.custom_mode, heartbeat.type);
            DAVehicleMode vehicleMode = SurveyProcessor.toVehicleMode(newMode);

            // The flight mode is redrawn on every heartbeat, but speech is sent only when the mode
            // differs from the last one.
            updateFlightMode(vehicleMode);
            if (this.currentApmMode != newMode) {
                TTSHelper.instance.sendSpeakBroadcast(CommonUtils.getVehicleModeLabel(vehicleMode), true);
                this.currentApmMode = newMode;
            }
        }

        // Process VFR HUD data if available
        msg_vfr_hud vfrHud = (msg_vfr_hud) snapshot.findMavLinkMessage("t_log_MAVLINK_MSG_ID_VFR_HUD");
        if (vfrHud != null) {
            updateAltitude(null, null, (double) vfrHud.alt);
        }


        // Update the home component if there are new data
        if (hasNewData) {
            // Either coordinate may still be null here, because EKF or heartbeat data alone also
            // sets hasNewData.
            LatLong currentGpsCoord = gpsInfo.getPosition();  // Current vehicle position
            LatLongAlt currentGpsAltLocation = homeInfo.coordinate;  // Home location

            // Distance between home and the vehicle position
            updateHome(getUnitFormatter().format(RangeUtils.distance(currentGpsAltLocation, currentGpsCoord)), 0);
        }
    }

    /**
     * Converts a raw 0–255 radio reading to a dB-scale value, e.g. 190 gives 190 / 1.9 - 127 =
     * -27.
     */
    public final double decodeRssi(int rawRssi) {
        return (rawRssi / 1.9) - 127;
    }


}
