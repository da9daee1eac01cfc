/*
 * Base of a MAVLink vehicle on the service side. processMessage2 decodes incoming messages into
 * the attribute objects held here and raises a drone event, in most branches only when a value
 * changed. onDroneEvent passes each event to the registered listeners, getAttribute hands the
 * objects to clients, and executeAsyncAction routes client actions to subclass methods or to the
 * link. Subclasses supply the firmware-specific managers and the commands for arming, mode change
 * and takeoff. Timed work, such as the ground station heartbeat and command answers, runs on the
 * handler given at construction.
 */
package base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.common.msg_attitude;
import com.IxbeNex.common.msg_command_ack;
import com.IxbeNex.common.msg_global_position_int;
import com.IxbeNex.common.msg_gps_rtcm_data;
import com.IxbeNex.common.msg_gps_raw_int;
import com.IxbeNex.common.msg_home_position;
import com.IxbeNex.common.msg_mission_current;
import com.IxbeNex.common.msg_radio_status;
import com.IxbeNex.common.msg_sys_status_h;
import com.IxbeNex.minimal.msg_heartbeat;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.property.DAAltitude;
import com.raltatix.services.android.lib.drone.property.DAAttitude;
import com.raltatix.services.android.lib.drone.property.DABattery;
import com.raltatix.services.android.lib.drone.property.DAFirmwareInfo;
import com.raltatix.services.android.lib.drone.property.DAGps;
import com.raltatix.services.android.lib.drone.property.DAHome;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.raltatix.services.android.lib.gcs.follow.FollowType;
import com.raltatix.services.android.lib.drone.property.DASignal;
import com.raltatix.services.android.lib.drone.property.DASpeed;
import com.raltatix.services.android.lib.drone.property.DAState;
import com.raltatix.services.android.lib.drone.property.DroneAttribute;
import com.raltatix.services.android.lib.model.action.Action;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;
import org.britevel.services.android.impl.core.drone.variables.DVApmModes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.DroneEventListener;
import app.core.ParameterListener;
import app.drone.CameraPacket;
import app.param.MessageTracker;
import app.profile.FtpTask;
import app.profile.LogDownloadTask;
import app.profile.MissionProtocolManager;
import app.profile.ParameterManager;
import command.CommandCallback;
import evnorix.EvnoRix;
import listener.DroneListener;
import manager.FirmwareInfo;
import manager.FollowMeManager;
import manager.GuidedManager;
import manager.ImuCalibrationManager;
import manager.MagnetometerCalibrationManager;
import manager.MountManager;
import manager.HeartbeatWatch;
import manager.VehicleState;
import terrain.TerrainPointHolder;

/**
 * A MAVLink vehicle: reads what the vehicle sends (heartbeat, status, attitude, position, GPS, HUD,
 * home, mission progress, radio, command answers) into its state, tells its listeners what changed,
 * answers the client's attribute reads, and carries out the client's actions through its link.
 */
public abstract class VehicleBase implements CameraPacket, ParameterListener {
    /**
     * The prefix shared by every attribute type a client can read; the switch cases join it with a
     * suffix at compile time.
     */
    private static final String ATTRIBUTE = "com.raltatix.services.android.lib.attribute.";
    private static final String ACTION = "com.raltatix.services.android.action.";

    public final String id;
    public final Context context;
    public final Handler handler;
    public final EvnoRix link;
    public final DroneListener droneListener;
    public final MessageTracker commandTracker;
    public final HeartbeatWatch stateHandler;
    public final VehicleState state;
    public final FirmwareInfo firmwareInfo;
    public final ParameterManager parameterManager;
    public final LogDownloadTask logTask;
    public final FtpTask ftpTask;
    public final RcHandler rcHandler;
    public final MissionStatus missionStatus = new MissionStatus();
    public final DAAltitude altitude = new DAAltitude();
    public final DASpeed speed = new DASpeed();
    public final DAAttitude attitude = new DAAttitude();
    public final DABattery battery = new DABattery();
    public final DAGps gps = new DAGps();
    public final DAHome home = new DAHome();
    public final DASignal signal = new DASignal();
    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being delivered.
     */
    public final List<DroneEventListener> listeners = new CopyOnWriteArrayList<>();
    public final FollowMeManager followMe = new FollowMeManager(this);
    private int rtcmSequence; // GPS_RTCM_DATA's sequence id, 5 bits

    /**
     * The ground station's own heartbeat (MAV_TYPE_GCS), once a second while the link lets it out (a
     * log download holds it back); the flight controller's GCS failsafe listens for it.
     */
    public final Runnable gcsHeartbeat = new Runnable() {
        @Override
        public void run() {
            // The flag is checked on every tick, so heartbeats stop and resume with the
            // connection's setting. The post below reschedules the runnable even when nothing was
            // sent, so it keeps ticking whether or not a connection is up.
            if (link.connection != null && link.connection.isHeartbeatEnabled()) {
                msg_heartbeat heartbeat = new msg_heartbeat();
                heartbeat.type = 6;
                heartbeat.autopilot = 8;
                heartbeat.mavlink_version = 3;
                link.sendMessage(heartbeat, null);
            }
            handler.postDelayed(this, 1000L);
        }
    };

    public VehicleBase(String id, Context context, Handler handler, EvnoRix link, DroneListener droneListener) {
        this.id = id;
        this.context = context;
        this.handler = handler;
        this.link = link;
        this.droneListener = droneListener;
        // Shares the link's tracker when the link has one, so acknowledgements read here complete
        // the commands the link sent. Otherwise a private tracker on this handler is made.
        this.commandTracker = link.commandHub != null ? link.commandHub : new MessageTracker(handler);
        // createStateHandler is abstract and runs inside this constructor, before the subclass
        // constructor body. An override must therefore not rely on the subclass's own fields being
        // set.
        this.stateHandler = createStateHandler(handler);
        this.state = new VehicleState(this, handler);
        this.firmwareInfo = new FirmwareInfo(this);
        this.parameterManager = new ParameterManager(this, handler, commandTracker);
        // Set before any parameters can arrive, so the begin and received callbacks below reach
        // this object.
        this.parameterManager.parameterListener = this;
        this.logTask = new LogDownloadTask(this, context, handler);
        this.ftpTask = new FtpTask(this, context, handler);
        this.rcHandler = new RcHandler(this);
        // The first heartbeat goes out one second after construction; after that the runnable
        // reposts itself.
        handler.postDelayed(gcsHeartbeat, 1000L);
    }

    public abstract MountManager getMountController();

    public abstract ImuCalibrationManager getImuCalibrator();

    public abstract MagnetometerCalibrationManager getMagnetometerCalibrator();

    public abstract GuidedManager getGuidedManager();

    @Override
    public abstract TerrainPointHolder getMissionManager();

    public abstract MissionProtocolManager getMissionProtocol();

    /** The heartbeat watch of this kind of vehicle. */
    public abstract HeartbeatWatch createStateHandler(Handler handler);

    @Override
    public int getType() {
        return firmwareInfo.type;
    }

    @Override
    public void addDroneListener(DroneEventListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeDroneListener(DroneEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDroneEvent(DroneInterfaces.DroneEventsType event) {
        // These steps run before the listeners are told, so a listener reacting to HEARTBEAT_FIRST
        // finds the parameter refresh already requested.
        if (event == DroneInterfaces.DroneEventsType.HEARTBEAT_FIRST) {
            // the log and FTP tasks report their progress once the vehicle is heard
            logTask.setRunning(true);
            ftpTask.setRunning(true);
            parameterManager.refreshParameters();
        }
        for (DroneEventListener listener : listeners) {
            listener.onDroneEvent(event, this);
        }
    }

    /** Reads one message from the vehicle. */
    public void processMessage2(MAVLinkMessage msg) {
        // Dispatches on the message id, and each branch casts to the matching message class. Ids
        // not listed fall to default and are dropped.
        switch (msg.msgid) {
            case 0: {
                msg_heartbeat heartbeat = (msg_heartbeat) msg;
                if (heartbeat.type == 6 || heartbeat.autopilot == 8) {
                    return; // a ground station's or a peripheral's heartbeat
                }
                // The type is stored first; the mode lookup below takes the heartbeat's own type.
                firmwareInfo.setType(heartbeat.type);
                // Armed is bit 128 of base_mode. Example: 209 & 128 = 128, so armed; 81 & 128 = 0,
                // so disarmed.
                state.setArmed((heartbeat.base_mode & 128) != 0);
                // Flying holds only while system_status is exactly 4; any other status clears it.
                state.setFlying(heartbeat.system_status == 4);
                state.setMode(DVApmModes.getMode(heartbeat.custom_mode, heartbeat.type));
                // Every accepted heartbeat reaches the watch, and getAttribute later asks that
                // watch whether the connection is alive.
                stateHandler.onHeartbeat(heartbeat);
                break;
            }
            case 1:
                onSysStatus((msg_sys_status_h) msg);
                break;
            case 24: {
                msg_gps_raw_int raw = (msg_gps_raw_int) msg;
                // eph arrives in hundredths, so 150 becomes 1.5.
                double eph = raw.eph / 100.0;
                // An event is raised only when the fix type, satellite count or accuracy changed,
                // so repeated identical reports stay silent.
                if (gps.fixType != raw.fix_type || gps.satCount != raw.satellites_visible || gps.gpsEph != eph) {
                    gps.fixType = raw.fix_type;
                    gps.satCount = raw.satellites_visible;
                    gps.gpsEph = eph;
                    onDroneEvent(DroneInterfaces.DroneEventsType.GPS);
                }
                break;
            }
            case 30: {
                msg_attitude att = (msg_attitude) msg;
                // Angles and rates arrive in radians and are stored in degrees. Unlike most
                // branches, this one raises ATTITUDE on every message.
                attitude.roll = Math.toDegrees(att.roll);
                attitude.rollSpeed = Math.toDegrees(att.rollspeed);
                attitude.pitch = Math.toDegrees(att.pitch);
                attitude.pitchSpeed = Math.toDegrees(att.pitchspeed);
                attitude.yaw = Math.toDegrees(att.yaw);
                attitude.yawSpeed = Math.toDegrees(att.yawspeed);
                onDroneEvent(DroneInterfaces.DroneEventsType.ATTITUDE);
                break;
            }
            case 33: {
                msg_global_position_int position = (msg_global_position_int) msg;
                // Degrees arrive scaled by 10^7, so 473977418 becomes 47.3977418.
                LatLong point = new LatLong(position.lat / 1E7, position.lon / 1E7);
                // Relies on LatLong equality. An unchanged position raises no GPS event, but the
                // altitude is still checked below.
                if (!point.equals(gps.position)) {
                    gps.position = point;
                    onDroneEvent(DroneInterfaces.DroneEventsType.GPS);
                }
                // Millimetres to metres: relative_alt 12345 becomes 12.345 m.
                updateAltitude(position.relative_alt / 1000.0, position.alt / 1000.0);
                break;
            }
            case 42: {
                int seq = ((msg_mission_current) msg).seq;
                // Only a change of the current item raises MISSION_WP_UPDATE.
                if (missionStatus.currentWaypoint != seq) {
                    missionStatus.currentWaypoint = seq;
                    onDroneEvent(DroneInterfaces.DroneEventsType.MISSION_WP_UPDATE);
                }
                break;
            }
            case 77: {
                msg_command_ack ack = (msg_command_ack) msg;
                // Pending commands are keyed as "command_" plus the command id. An answer to a
                // command that is not waiting here is ignored, and a second answer for the same
                // command finds nothing to remove.
                MessageTracker.TrackedMessage tracked = commandTracker.pendingMessages.remove("command_" + ack.command);
                if (tracked != null) {
                    // The tracked entry is itself a runnable already scheduled on the tracker's
                    // handler. Removing it and posting it again makes it run now, with ackCode
                    // set, instead of at its scheduled time.
                    commandTracker.handler.removeCallbacks(tracked);
                    tracked.ackCode = ack.result;
                    commandTracker.handler.post(tracked);
                }
                break;
            }
            case 109: {
                msg_radio_status radio = (msg_radio_status) msg;
                updateRadio(radio.rxerrors, radio.fixed, radio.rssi, radio.remrssi, radio.txbuf, radio.noise, radio.remnoise);
                break;
            }
            case 242: {
                msg_home_position position = (msg_home_position) msg;
                // The position is in 10^7 degrees and the altitude in millimetres, scaled the same
                // way as in the position branch.
                LatLongAlt point = new LatLongAlt(position.latitude / 1E7, position.longitude / 1E7, position.altitude / 1000.0);
                if (!point.equals(home.coordinate)) {
                    home.coordinate = point;
                    // The mission manager's home is kept equal to the reported home and is written
                    // only when the home changes.
                    getMissionManager().home = point;
                    onDroneEvent(DroneInterfaces.DroneEventsType.HOME);
                }
                break;
            }
            default:
                break;
        }
    }

    /** Battery from SYS_STATUS: voltage in mV, current in cA, remaining in percent (-1 unknown). */
    public void onSysStatus(msg_sys_status_h msg) {
        // Example: 12600 mV becomes 12.6 V and 1550 cA becomes 15.5 A. Remaining is kept as sent,
        // so -1 still means unknown.
        double voltage = msg.voltage_battery / 1000.0;
        double current = msg.current_battery / 100.0;
        double remaining = msg.battery_remaining;
        // One BATTERY event covers a change in any of the three values.
        if (battery.batteryVoltage != voltage || battery.batteryCurrent != current || battery.batteryRemain != remaining) {
            battery.batteryVoltage = voltage;
            battery.batteryCurrent = current;
            battery.batteryRemain = remaining;
            onDroneEvent(DroneInterfaces.DroneEventsType.BATTERY);
        }
    }

    /** Relative (above home) and absolute (above sea level) altitude in metres; -1 leaves one as it is. */
    public void updateAltitude(double relative, double absolute) {
        // Each value that changed raises its own event, so a message that changes both yields two
        // ALTITUDE events.
        if (relative != -1.0 && altitude.altitude != relative) {
            altitude.altitude = relative;
            onDroneEvent(DroneInterfaces.DroneEventsType.ALTITUDE);
        }
        if (absolute != -1.0 && altitude.mslAltitude != absolute) {
            altitude.mslAltitude = absolute;
            onDroneEvent(DroneInterfaces.DroneEventsType.ALTITUDE);
        }
    }

    /** The telemetry radio's report; the level is the fade margin over 0..40 dB, in percent. */
    public void updateRadio(int rxerrors, int fixed, short rssi, short remrssi, short txbuf, short noise, short remnoise) {
        // Marks the signal valid and raises SIGNAL on every report, whether or not anything
        // changed.
        signal.valid = true;
        signal.rxErrors = rxerrors;
        signal.fixed = fixed;
        signal.txBuf = txbuf;
        signal.rssi = rssi;
        signal.remRssi = remrssi;
        signal.noise = noise;
        signal.remNoise = remnoise;
        // The weaker of the local and remote margins decides. Example: margins of 10 and 25 dB
        // give 10, and 10 × 100 / 40 = 25 %. A negative margin clamps to 0, and anything over 40
        // dB to 100.
        double fade = Math.min(signal.getFadeMargin(), signal.getRemFadeMargin());
        signal.signalStrength = Math.max(0, Math.min(100, fade * 100.0 / 40.0));
        onDroneEvent(DroneInterfaces.DroneEventsType.SIGNAL);
    }

    /** A status message from the vehicle (MAV_SEVERITY mapped to a log level); the clients read it in the state. */
    public void logMessage(int type, String message) {
        // Only the latest text is kept; the type is not stored.
        state.statusText = message;
        onDroneEvent(DroneInterfaces.DroneEventsType.AUTOPILOT_WARNING);
    }

    public DroneAttribute getAttribute(String type) {
        // A null type reads as no attribute, just as an unknown type does in the default branch.
        if (type == null) {
            return null;
        }
        switch (type) {
            case ATTRIBUTE + "STATE": {
                // Built fresh for each read, so a client's copy does not change under it.
                DAState result = new DAState();
                result.connected = stateHandler.isConnectionAlive();
                result.armed = state.armed;
                result.flying = state.flying;
                result.isFlying = state.flying;
                // Ready needs a live connection and at least one received parameter.
                result.ready = result.connected && !parameterManager.parameters.isEmpty();
                result.vehicleMode = state.getVehicleMode();
                result.telemetryLive = stateHandler.isConnectionAlive();
                // Cloned because the RC handler keeps writing into its own array.
                result.servoOutputs = rcHandler.out.clone();
                result.statusText = state.statusText;
                return result;
            }
            case ATTRIBUTE + "FOLLOW_STATE":
                return followMe.getState();
            case ATTRIBUTE + "GPS":
                // These returns, from GPS through SIGNAL, are the live objects that
                // processMessage2 writes into, so a caller holding one sees later updates without
                // reading again.
                return gps;
            case ATTRIBUTE + "HOME":
                return home;
            case ATTRIBUTE + "ATTITUDE":
                return attitude;
            case ATTRIBUTE + "SPEED":
                return speed;
            case ATTRIBUTE + "ALTITUDE":
                return altitude;
            case ATTRIBUTE + "BATTERY":
                return battery;
            case ATTRIBUTE + "SIGNAL":
                return signal;
            case ATTRIBUTE + "FIRMWARE_INFO":
                return new DAFirmwareInfo(firmwareInfo.type, firmwareInfo.version);
            case ATTRIBUTE + "PARAMETERS":
                // A new list for each read, so a client's copy is not affected by parameters that
                // arrive later.
                return new DAParameters(new ArrayList<>(parameterManager.parameters.values()));
            default:
                return null;
        }
    }

    /** Carries out a client's action; false when this vehicle does not know it. */
    public boolean executeAsyncAction(Action action, CommandCallback callback) {
        // A missing bundle becomes an empty one, so the branch methods never see null data.
        Bundle data = action.data == null ? new Bundle() : action.data;
        switch (action.type) {
            case ACTION + "ARM":
                return armVehicle(data, callback);
            case ACTION + "SET_VEHICLE_MODE":
                return setVehicleMode(data, callback);
            case ACTION + "DO_GUIDED_TAKEOFF":
                return guidedTakeoff(data, callback);
            case ACTION + "ENABLE_FOLLOW_ME":
                // The class loader must be set before getParcelable, or the bundle cannot rebuild
                // the FollowType.
                data.setClassLoader(FollowType.class.getClassLoader());
                followMe.enable((FollowType) data.getParcelable("extra_follow_type"));
                return true;
            case ACTION + "DISABLE_FOLLOW_ME":
                followMe.disable();
                return true;
            // This case matches a bare string, not an ACTION-prefixed name.
            case "extra_rtcm":
                sendRtcm((byte[]) data.getSerializable("extra_rtcm_key"));
                // Success is reported as soon as the fragments are handed to the link. A
                // RemoteException from the client is swallowed, so the send still counts as done.
                if (callback != null) {
                    try {
                        callback.onSuccess(action.type);
                    } catch (android.os.RemoteException ignored) {
                    }
                }
                return true;
            default:
                // Unknown names that look like requests get the request rejection, and everything
                // else gets the action rejection; both are left to the subclass.
                if (action.type.contains(".request.") || action.type.startsWith("request_")) {
                    return rejectRequest(data, callback);
                }
                return rejectAction(data, callback);
        }
    }

    /**
     * RTCM corrections to the vehicle's GPS as GPS_RTCM_DATA: up to 180 bytes go in one message; more go in
     * sequences of up to 4 fragments of 180, a sequence closed by a shorter (maybe empty) fragment or by its 4th.
     */
    public void sendRtcm(byte[] rtcm) {
        if (rtcm == null) {
            return;
        }
        // The number of payload bytes that fit in one GPS_RTCM_DATA message.
        int max = 180;
        if (rtcm.length <= max) {
            // Unfragmented: bit 0 stays clear and only the sequence id sits in bits 3–7. Exactly
            // 180 bytes still go in one message.
            sendRtcmFragment(rtcm, 0, rtcm.length, (rtcmSequence++ & 0x1F) << 3);
            return;
        }
        // The sequence id advances once per group of up to four fragments and wraps after 32
        // because of the 5-bit mask.
        for (int start = 0; start < rtcm.length; rtcmSequence++) {
            int end = Math.min(rtcm.length, start + 4 * max);
            for (int fragment = 0; fragment < 4; fragment++) {
                int length = Math.min(max, end - start);
                // Flags: bit 0 marks a fragment, bits 1–2 hold its index 0–3, and bits 3–7 the
                // sequence. Example: 500 bytes send 180, 180 and 140, and the shorter last one
                // ends the group. 900 bytes send four of 180, then a new sequence with 180 and an
                // empty fragment, because a full fragment leaves the group open.
                sendRtcmFragment(rtcm, start, length, 1 | fragment << 1 | (rtcmSequence & 0x1F) << 3);
                start += length;
                if (length < max) {
                    break;
                }
            }
        }
    }

    private void sendRtcmFragment(byte[] rtcm, int start, int length, int flags) {
        msg_gps_rtcm_data msg = new msg_gps_rtcm_data();
        msg.flags = (short) flags;
        msg.len = (short) length;
        // Only the first length entries of the message's data are written.
        for (int i = 0; i < length; i++) {
            // Each byte is widened without its sign, so byte -1 becomes 255.
            msg.data[i] = (short) (rtcm[start + i] & 0xFF);
        }
        link.sendMessage(msg, null);
    }

    /**
     * Each of these returns whether the action was taken; executeAsyncAction passes the result
     * straight back to the caller.
     */
    public abstract boolean armVehicle(Bundle data, CommandCallback callback);

    public abstract boolean setVehicleMode(Bundle data, CommandCallback callback);

    public abstract boolean guidedTakeoff(Bundle data, CommandCallback callback);

    /** An action this vehicle cannot carry out. */
    public abstract boolean rejectAction(Bundle data, CommandCallback callback);

    /** A request this vehicle cannot answer. */
    public abstract boolean rejectRequest(Bundle data, CommandCallback callback);

    @Override
    public void onBeginReceivingParameters() {
        // Parameter callbacks become drone events, so the same listeners hear them.
        onDroneEvent(DroneInterfaces.DroneEventsType.PARAMETERS_REFRESH_STARTED);
    }

    @Override
    public void onParameterReceived(DAParameter parameter, int index, int count) {
        // One PARAMETER event for each value received; the index and count are not passed on.
        onDroneEvent(DroneInterfaces.DroneEventsType.PARAMETER);
    }

    @Override
    public void onEndReceivingParameters() {
    }
}
