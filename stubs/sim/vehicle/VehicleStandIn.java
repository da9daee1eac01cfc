// Stand-in for the drone (an ArduPilot-style copter's flight controller): a MAVLink peer on UDP 127.0.0.1,
// and on TCP 127.0.0.1 for a ground station that connects to it.
package sim.vehicle;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.Parser;
import com.IxbeNex.common.msg_attitude;
import com.IxbeNex.common.msg_autopilot_version;
import com.IxbeNex.common.msg_command_ack;
import com.IxbeNex.common.msg_command_long;
import com.IxbeNex.common.msg_global_position_int;
import com.IxbeNex.common.msg_gps_raw_int;
import com.IxbeNex.common.msg_gps_rtcm_data;
import com.IxbeNex.common.msg_home_position;
import com.IxbeNex.common.msg_log_data;
import com.IxbeNex.common.msg_log_entry;
import com.IxbeNex.common.msg_log_request_data;
import com.IxbeNex.common.msg_log_request_list;
import com.IxbeNex.common.msg_mag_cal_progress;
import com.IxbeNex.common.msg_mag_cal_report;
import com.IxbeNex.common.msg_mission_ack;
import com.IxbeNex.common.msg_mission_clear_all;
import com.IxbeNex.common.msg_mission_count;
import com.IxbeNex.common.msg_mission_item;
import com.IxbeNex.common.msg_mission_item_int;
import com.IxbeNex.common.msg_mission_request_int;
import com.IxbeNex.common.msg_mission_request_list;
import com.IxbeNex.common.msg_open_drone_id_basic_id;
import com.IxbeNex.common.msg_param_request_list;
import com.IxbeNex.common.msg_param_request_read;
import com.IxbeNex.common.msg_param_set;
import com.IxbeNex.common.msg_param_value;
import com.IxbeNex.common.msg_set_mode;
import com.IxbeNex.common.msg_statustext;
import com.IxbeNex.common.msg_sys_status_h;
import com.IxbeNex.common.msg_vfr_hud;
import com.IxbeNex.minimal.msg_heartbeat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends its heartbeat and state to the app's UDP port on 127.0.0.1 and answers what the app sends:
 * parameters, commands (arm, mode, take-off, land, RTL, home, ...), mission upload and download, and log download.
 * Run alone: {@code java -cp target/classes sim.vehicle.VehicleStandIn [appPort]} (default 14551).
 */
public class VehicleStandIn implements Runnable {
    public static final int SYSID = 1;
    public static final int COMPID = 1;
    // ArduCopter flight modes (custom_mode)
    public static final int STABILIZE = 0, AUTO = 3, GUIDED = 4, LOITER = 5, RTL = 6, LAND = 9;
    private static final int MAV_TYPE_QUADROTOR = 2, MAV_AUTOPILOT_ARDUPILOTMEGA = 3;
    private static final int MAV_RESULT_ACCEPTED = 0, MAV_RESULT_UNSUPPORTED = 3, MAV_RESULT_FAILED = 4;

    private final DatagramSocket socket;
    private final InetSocketAddress app;
    private final java.net.ServerSocket tcp; // the TCP port a ground station connects to (tcpPort())
    private volatile java.io.OutputStream tcpClient;
    private final Parser parser = new Parser();
    private final com.galbedex.MAVLink.Parser sdkParser = new com.galbedex.MAVLink.Parser(); // the drone SDK's message set
    private final long bootMillis = System.currentTimeMillis();
    private volatile boolean running;
    private Thread thread;
    private int seq;

    // vehicle state
    public final Map<String, float[]> params = new LinkedHashMap<>(); // name -> {value, MAV_PARAM_TYPE}
    public volatile boolean armed;
    public volatile int mode = STABILIZE;
    public double lat = 22.5431, lon = 113.9360, alt; // alt: metres above home
    public double homeLat = lat, homeLon = lon, homeAltMsl = 20.0;
    public double targetAlt;
    public float yaw, voltage = 16.8f;
    private double sentLat = lat, sentLon = lon, sentAlt; // position at the last state report, for the HUD's speeds
    private long sentAt;
    public int batteryRemaining = 100;
    public final List<msg_mission_item_int> mission = new ArrayList<>();
    public final List<msg_command_long> commands = new java.util.concurrent.CopyOnWriteArrayList<>(); // as received
    private int missionExpected = -1;
    // a mission download: the first request for this item is answered with the item before it again, as a vehicle
    // that missed the request resends the item it sent last (-1: every request answered as asked)
    public volatile int resendBeforeItem = -1;
    // a mission download answered with MISSION_ITEM (degrees), as a vehicle without the integer form answers it
    public volatile boolean itemsAsFloat;
    // its answer (MAV_RESULT) to MAV_CMD_MISSION_START; accepted, it flies the mission in AUTO
    public volatile int missionStartResult = MAV_RESULT_ACCEPTED;
    public final List<byte[]> logs = new ArrayList<>();
    private final List<Long> logTimes = new ArrayList<>();
    private ByteArrayOutputStream flightLog;
    public volatile msg_open_drone_id_basic_id basicId; // the Remote ID (UAS ID) last received
    // its identity (AUTOPILOT_VERSION): vendor "GX", product 30, made 20240101, number 7, maker 42; uid2[14] and [15]
    // are the bytes of SYSID_ACT (1 in the high byte = locked, 1 in the low byte = activated)
    public int vendorId = ('G' << 8) | 'X', productId = 30, manufacturerId = 42;
    public long uid = (20240101L << 32) | 7;
    // the drone SDK's landing messages as received: landing-point button (id 16), precise landing (id 57)
    public final List<com.galbedex.MAVLink.Messages.MAVLinkMessage> landingMessages = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final ByteArrayOutputStream rtcm = new ByteArrayOutputStream(); // GPS_RTCM_DATA, reassembled
    private final ByteArrayOutputStream rtcmBlock = new ByteArrayOutputStream();
    private int rtcmNext = -1, rtcmSeq; // the fragment and sequence expected next
    public volatile double[] guidedTarget; // {lat, lon}: the guided point (MISSION_ITEM, current = 2)

    public VehicleStandIn(int appPort) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        socket.setSoTimeout(100);
        app = new InetSocketAddress(InetAddress.getLoopbackAddress(), appPort);
        tcp = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Only these fifteen parameters exist, so a full parameter list here is fifteen
        // PARAM_VALUE messages, while a real copter flight controller reports several hundred.
        param("SYSID_THISMAV", SYSID, 2);
        param("FRAME_CLASS", 1, 2);
        param("ARMING_CHECK", 1, 4);
        param("RTL_ALT", 1500, 4);
        param("WPNAV_SPEED", 500, 9);
        param("PILOT_TKOFF_ALT", 0, 9);
        param("BATT_CAPACITY", 5200, 6);
        param("FENCE_ENABLE", 0, 2);
        param("FENCE_ALT_MAX", 100, 9);
        param("FLTMODE1", STABILIZE, 2);
        param("SYSID_ACT", 0, 6);
        param("SYSID_CK", 0, 6);
        param("FRAM_ERAS_EN", 0, 2);
        param("FORMAT_VERSION", 120, 9);
        param("SYSID_SW_MREV", 120, 4);
    }

    private void param(String name, float value, int type) {
        params.put(name, new float[]{value, type});
    }

    public static void main(String[] args) throws Exception {
        VehicleStandIn vehicle = new VehicleStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 14551);
        System.out.println("vehicle stand-in on " + vehicle.socket.getLocalSocketAddress() + " -> " + vehicle.app
                + ", TCP on " + vehicle.tcp.getLocalSocketAddress());
        vehicle.start();
        vehicle.thread.join();
    }

    public synchronized void start() {
        thread = new Thread(this, "vehicle-stand-in");
        thread.setDaemon(true);
        thread.start();
        Thread tcpThread = new Thread(this::serveTcp, "vehicle-stand-in-tcp");
        tcpThread.setDaemon(true);
        tcpThread.start();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    /** One ground station at a time on TCP: what it sends is handled as on UDP, and all that is sent goes to it too. */
    private void serveTcp() {
        byte[] buffer = new byte[2048];
        while (!tcp.isClosed()) {
            try (java.net.Socket client = tcp.accept()) {
                tcpClient = client.getOutputStream();
                for (int n; (n = client.getInputStream().read(buffer)) > 0; ) {
                    receive(buffer, n);
                }
            } catch (IOException e) {
                // closed, or the client left
            }
            tcpClient = null;
        }
    }

    public void stop() throws InterruptedException {
        running = false;
        if (thread != null) {
            thread.join(2000);
        }
        socket.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        running = true;
        byte[] buffer = new byte[2048];
        long nextHeartbeat = 0, nextState = 0;
        while (running) {
            long now = System.currentTimeMillis();
            try {
                if (now >= nextHeartbeat) {
                    nextHeartbeat = now + 1000;
                    sendHeartbeat();
                    sendHome();
                    recordLog();
                }
                if (now >= nextState) {
                    nextState = now + 200;
                    step(0.2);
                    sendState();
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                receive(packet.getData(), packet.getLength());
            } catch (IOException e) {
                if (running) {
                    System.err.println("vehicle stand-in: " + e);
                }
            }
        }
    }

    // ---- flight: climbs to a take-off altitude, flies home on RTL, descends and disarms on LAND
    private synchronized void step(double dt) {
        if (!armed) {
            return;
        }
        if (mode == RTL) {
            double rtlAlt = params.get("RTL_ALT")[0] / 100.0;
            if (alt < rtlAlt && Math.hypot(lat - homeLat, lon - homeLon) > 1e-6) {
                alt = Math.min(rtlAlt, alt + 2 * dt);
            } else {
                double k = Math.min(1, 5e-5 * dt / Math.max(1e-9, Math.hypot(lat - homeLat, lon - homeLon)));
                lat += (homeLat - lat) * k;
                lon += (homeLon - lon) * k;
                if (Math.hypot(lat - homeLat, lon - homeLon) < 1e-6) {
                    mode = LAND;
                }
            }
        } else if (mode == LAND) {
            alt = Math.max(0, alt - dt);
            if (alt == 0) {
                setArmed(false);
            }
        } else {
            // AUTO falls into this branch, so after MISSION_START the vehicle only climbs toward
            // targetAlt and never flies the stored mission, whereas a real copter in AUTO flies
            // its mission items in turn.
            double[] to = guidedTarget;
            if (mode == GUIDED && to != null) { // flies to the guided point at about 5 m/s
                double k = Math.min(1, 5e-5 * dt / Math.max(1e-9, Math.hypot(to[0] - lat, to[1] - lon)));
                lat += (to[0] - lat) * k;
                lon += (to[1] - lon) * k;
            }
            if (alt < targetAlt) {
                alt = Math.min(targetAlt, alt + 1.5 * dt);
            }
        }
        // While armed, voltage falls by a fixed 0.002 V each 200 ms step whatever the throttle,
        // and the percentage is a straight line between 13.2 V and 16.8 V. A real battery monitor
        // measures the pack instead.
        voltage = Math.max(13.2f, voltage - 0.002f);
        batteryRemaining = Math.round((voltage - 13.2f) / 3.6f * 100);
    }

    private synchronized void setArmed(boolean arm) {
        if (arm && !armed) {
            flightLog = new ByteArrayOutputStream();
        } else if (!arm && armed && flightLog != null) {
            logs.add(flightLog.toByteArray());
            logTimes.add(System.currentTimeMillis() / 1000);
            flightLog = null;
            targetAlt = 0;
        }
        armed = arm;
    }

    private synchronized void recordLog() {
        if (flightLog != null) {
            // Logs here are text lines of time, mode, position, altitude and voltage, written once
            // a second while armed, whereas a real flight controller's downloaded logs are binary.
            String line = String.format(java.util.Locale.US, "%d,%d,%.7f,%.7f,%.2f,%.2f%n",
                    System.currentTimeMillis() - bootMillis, mode, lat, lon, alt, voltage);
            flightLog.write(line.getBytes(StandardCharsets.US_ASCII), 0, line.length());
        }
    }

    // ---- what the vehicle sends
    private void send(MAVLinkMessage message) throws IOException {
        MAVLinkPacket packet = message.pack();
        packet.sysid = SYSID;
        packet.compid = COMPID;
        packet.seq = nextSeq();
        sendBytes(packet.encodePacket());
    }

    private synchronized int nextSeq() {
        return seq++ & 0xFF;
    }

    private void sendBytes(byte[] frame) throws IOException {
        socket.send(new DatagramPacket(frame, frame.length, app));
        java.io.OutputStream out = tcpClient;
        if (out != null) {
            try {
                synchronized (tcp) {
                    out.write(frame);
                }
            } catch (IOException e) {
                tcpClient = null;
            }
        }
    }

    private synchronized void sendHeartbeat() throws IOException {
        msg_heartbeat hb = new msg_heartbeat();
        hb.type = MAV_TYPE_QUADROTOR;
        hb.autopilot = MAV_AUTOPILOT_ARDUPILOTMEGA;
        hb.base_mode = (short) (1 | (armed ? 128 : 0)); // CUSTOM_MODE_ENABLED, SAFETY_ARMED
        hb.custom_mode = mode;
        hb.system_status = (short) (armed ? 4 : 3); // MAV_STATE_ACTIVE / STANDBY
        hb.mavlink_version = 3;
        send(hb);
    }

    private synchronized void sendState() throws IOException {
        long bootMs = System.currentTimeMillis() - bootMillis;
        msg_attitude attitude = new msg_attitude();
        attitude.time_boot_ms = bootMs;
        attitude.yaw = yaw;
        send(attitude);

        msg_global_position_int position = new msg_global_position_int();
        position.time_boot_ms = bootMs;
        position.lat = (int) Math.round(lat * 1e7);
        position.lon = (int) Math.round(lon * 1e7);
        position.alt = (int) Math.round((homeAltMsl + alt) * 1000);
        position.relative_alt = (int) Math.round(alt * 1000);
        position.hdg = Math.round((float) Math.toDegrees(yaw) * 100 + 36000) % 36000;
        send(position);

        msg_gps_raw_int gps = new msg_gps_raw_int();
        gps.time_usec = bootMs * 1000;
        gps.lat = position.lat;
        gps.lon = position.lon;
        gps.alt = position.alt;
        gps.eph = 80;
        gps.epv = 120;
        // The fix is always 3D with 14 satellites and fixed accuracy figures, whatever the vehicle
        // does, while a real receiver's figures change.
        gps.fix_type = 3;
        gps.satellites_visible = 14;
        send(gps);

        msg_sys_status_h status = new msg_sys_status_h();
        status.voltage_battery = Math.round(voltage * 1000);
        status.current_battery = (short) (armed ? 1200 : 50);
        status.battery_remaining = (byte) batteryRemaining;
        send(status);

        msg_vfr_hud hud = new msg_vfr_hud();
        double dt = sentAt == 0 ? 0 : (bootMs - sentAt) / 1000.0;
        if (dt > 0) {
            double north = (lat - sentLat) * 111320.0;
            double east = (lon - sentLon) * 111320.0 * Math.cos(Math.toRadians(lat));
            hud.groundspeed = (float) (Math.hypot(north, east) / dt);
            hud.airspeed = hud.groundspeed;
            hud.climb = (float) ((alt - sentAlt) / dt);
        }
        sentLat = lat;
        sentLon = lon;
        sentAlt = alt;
        sentAt = bootMs;
        hud.alt = (float) (homeAltMsl + alt);
        hud.heading = (short) (position.hdg / 100);
        hud.throttle = armed ? 45 : 0;
        send(hud);
    }

    private synchronized void sendHome() throws IOException {
        msg_home_position home = new msg_home_position();
        home.latitude = (int) Math.round(homeLat * 1e7);
        home.longitude = (int) Math.round(homeLon * 1e7);
        home.altitude = (int) Math.round(homeAltMsl * 1000);
        home.q[0] = 1;
        send(home);
    }

    private void sendParam(String name, int index) throws IOException {
        float[] entry = params.get(name);
        msg_param_value value = new msg_param_value();
        value.setParam_Id(name);
        value.param_value = entry[0];
        value.param_type = (short) entry[1];
        value.param_count = params.size();
        value.param_index = index;
        send(value);
    }

    private void sendVersion() throws IOException {
        msg_autopilot_version version = new msg_autopilot_version();
        version.isMavlink2 = true; // uid2 travels in MAVLink 2 only
        version.vendor_id = vendorId;
        version.product_id = productId;
        version.uid = uid;
        version.uid2[0] = (short) (manufacturerId >> 8);
        version.uid2[1] = (short) (manufacturerId & 0xFF);
        int act = (int) params.get("SYSID_ACT")[0];
        version.uid2[14] = (short) ((act >> 8) & 0xFF);
        version.uid2[15] = (short) (act & 0xFF);
        send(version);
    }

    private void ack(int command, int result) throws IOException {
        msg_command_ack ack = new msg_command_ack();
        ack.command = command;
        ack.result = (short) result;
        send(ack);
    }

    // ---- what the app sends
    private synchronized void receive(byte[] data, int length) throws IOException {
        for (int i = 0; i < length; i++) {
            com.galbedex.MAVLink.MAVLinkPacket sdkPacket = sdkParser.mavlink_parse_char(data[i] & 0xFF);
            if (sdkPacket != null && (sdkPacket.msgid == 16 || sdkPacket.msgid == 57) && sdkPacket.unpack() != null) {
                landingMessages.add(sdkPacket.unpack());
            }
            MAVLinkPacket packet = parser.mavlink_parse_char(data[i] & 0xFF);
            if (packet != null) {
                MAVLinkMessage message = packet.unpack();
                if (message != null) {
                    handle(message);
                }
            }
        }
    }

    private synchronized void sendAllParams() throws IOException {
        int index = 0;
        for (String name : params.keySet()) {
            sendParam(name, index++);
        }
    }

    private synchronized void handle(MAVLinkMessage message) throws IOException {
        if (message instanceof msg_param_request_list) {
            sendAllParams();
        } else if (message instanceof msg_param_request_read) {
            msg_param_request_read read = (msg_param_request_read) message;
            List<String> names = new ArrayList<>(params.keySet());
            String name = read.param_index >= 0 ? (read.param_index < names.size() ? names.get(read.param_index) : null)
                    : read.getParam_Id();
            if (name != null && params.containsKey(name)) {
                sendParam(name, names.indexOf(name));
            }
        } else if (message instanceof msg_param_set) {
            msg_param_set set = (msg_param_set) message;
            float[] entry = params.get(set.getParam_Id());
            if (entry != null) {
                entry[0] = set.param_value;
                sendParam(set.getParam_Id(), new ArrayList<>(params.keySet()).indexOf(set.getParam_Id()));
            }
        } else if (message instanceof msg_command_long) {
            msg_command_long command = (msg_command_long) message;
            commands.add(command);
            ack(command.command, command(command));
            if (command.command == 241 && command.param5 == 1 && !armed) {
                // accelerometer calibration: the vehicle asks for its first position, level, as ArduPilot does
                msg_command_long position = new msg_command_long();
                position.command = 42429; // MAV_CMD_ACCELCAL_VEHICLE_POS
                position.param1 = 1; // ACCELCAL_VEHICLE_POS_LEVEL
                send(position);
            }
        } else if (message instanceof msg_set_mode) {
            mode = (int) ((msg_set_mode) message).custom_mode;
            ack(11, MAV_RESULT_ACCEPTED); // as ArduPilot answers SET_MODE (message id 11)
        } else if (message instanceof msg_mission_clear_all) {
            // as ArduPilot: refused (MAV_MISSION_ERROR) while an upload is coming in
            boolean receiving = missionExpected >= 0;
            if (!receiving) {
                mission.clear();
            }
            missionAck(receiving ? 1 : 0);
        } else if (message instanceof msg_mission_count) {
            mission.clear();
            missionExpected = ((msg_mission_count) message).count;
            nextMissionItem();
        } else if (message instanceof msg_mission_item_int) {
            addMissionItem((msg_mission_item_int) message);
        } else if (message instanceof msg_mission_request_list) {
            msg_mission_count count = new msg_mission_count();
            count.target_system = 255;
            count.target_component = 190;
            count.count = mission.size();
            send(count);
        } else if (message instanceof msg_mission_request_int) {
            int seq = ((msg_mission_request_int) message).seq;
            if (seq == resendBeforeItem) {
                resendBeforeItem = -1;
                seq--;
            }
            if (seq >= 0 && seq < mission.size()) {
                msg_mission_item_int item = mission.get(seq);
                item.seq = seq;
                item.target_system = 255;
                item.target_component = 190;
                if (itemsAsFloat) {
                    msg_mission_item asFloat = new msg_mission_item();
                    asFloat.seq = seq;
                    asFloat.target_system = 255;
                    asFloat.target_component = 190;
                    asFloat.command = item.command;
                    asFloat.frame = item.frame;
                    asFloat.x = item.x / 1e7f;
                    asFloat.y = item.y / 1e7f;
                    asFloat.z = item.z;
                    send(asFloat);
                } else {
                    send(item);
                }
            }
        } else if (message instanceof msg_mission_item && ((msg_mission_item) message).current == 2) {
            guidedTarget = new double[]{((msg_mission_item) message).x, ((msg_mission_item) message).y};
        } else if (message instanceof msg_gps_rtcm_data) {
            rtcm((msg_gps_rtcm_data) message);
        } else if (message instanceof msg_mission_item) {
            msg_mission_item item = (msg_mission_item) message;
            msg_mission_item_int itemInt = new msg_mission_item_int();
            itemInt.param1 = item.param1;
            itemInt.param2 = item.param2;
            itemInt.param3 = item.param3;
            itemInt.param4 = item.param4;
            itemInt.x = Math.round(item.x * 1e7f);
            itemInt.y = Math.round(item.y * 1e7f);
            itemInt.z = item.z;
            itemInt.seq = item.seq;
            itemInt.command = item.command;
            itemInt.frame = item.frame;
            itemInt.autocontinue = item.autocontinue;
            addMissionItem(itemInt);
        } else if (message instanceof msg_log_request_list) {
            if (logs.isEmpty()) {
                send(new msg_log_entry()); // id 0, num_logs 0: no logs
            }
            for (int id = 1; id <= logs.size(); id++) {
                msg_log_entry entry = new msg_log_entry();
                entry.id = id;
                entry.num_logs = logs.size();
                entry.last_log_num = logs.size();
                entry.size = logs.get(id - 1).length;
                entry.time_utc = logTimes.get(id - 1);
                send(entry);
            }
        } else if (message instanceof msg_log_request_data) {
            sendLog((msg_log_request_data) message);
        } else if (message instanceof msg_open_drone_id_basic_id) {
            // Remote ID: with DID_OPTIONS bit 4 (lock on the first UAS ID received) the ID is kept and locked
            float[] options = params.get("DID_OPTIONS");
            if (basicId == null || options == null || ((int) options[0] & 4) == 0) {
                basicId = (msg_open_drone_id_basic_id) message;
                if (options != null && ((int) options[0] & 4) != 0) {
                    msg_statustext text = new msg_statustext();
                    text.severity = 6; // MAV_SEVERITY_INFO
                    text.setText("RemoteID: UAS ID is locked");
                    send(text);
                }
            }
        }
    }

    /** As ArduPilot joins them: a fragment out of turn drops the block; a short fragment or the 4th ends it. */
    private void rtcm(msg_gps_rtcm_data m) {
        int fragment = (m.flags >> 1) & 3, sequence = m.flags >> 3;
        if ((m.flags & 1) == 0 || fragment == 0) {
            rtcmBlock.reset();
        } else if (fragment != rtcmNext || sequence != rtcmSeq) {
            rtcmBlock.reset();
            rtcmNext = -1;
            return;
        }
        for (int i = 0; i < m.len; i++) {
            rtcmBlock.write(m.data[i]);
        }
        rtcmSeq = sequence;
        rtcmNext = fragment + 1;
        if ((m.flags & 1) == 0 || m.len < 180 || fragment == 3) {
            rtcm.write(rtcmBlock.toByteArray(), 0, rtcmBlock.size());
            rtcmBlock.reset();
            rtcmNext = -1;
        }
    }

    private int command(msg_command_long c) throws IOException {
        switch (c.command) {
            case 400: // MAV_CMD_COMPONENT_ARM_DISARM
                setArmed(c.param1 == 1);
                return MAV_RESULT_ACCEPTED;
            case 176: // MAV_CMD_DO_SET_MODE
                mode = Math.round(c.param2);
                return MAV_RESULT_ACCEPTED;
            case 22: // MAV_CMD_NAV_TAKEOFF
                if (!armed || mode != GUIDED) {
                    return MAV_RESULT_FAILED;
                }
                targetAlt = c.param7;
                return MAV_RESULT_ACCEPTED;
            case 20: // MAV_CMD_NAV_RETURN_TO_LAUNCH
                mode = RTL;
                return MAV_RESULT_ACCEPTED;
            case 300: // MAV_CMD_MISSION_START
                if (missionStartResult == MAV_RESULT_ACCEPTED) {
                    mode = AUTO;
                }
                return missionStartResult;
            case 21: // MAV_CMD_NAV_LAND
                mode = LAND;
                return MAV_RESULT_ACCEPTED;
            case 179: // MAV_CMD_DO_SET_HOME: param1 1 = here
                if (c.param1 != 1) {
                    homeLat = c.param5;
                    homeLon = c.param6;
                    homeAltMsl = c.param7;
                } else {
                    homeLat = lat;
                    homeLon = lon;
                }
                return MAV_RESULT_ACCEPTED;
            case 209: // MAV_CMD_DO_MOTOR_TEST
            case 241: // MAV_CMD_PREFLIGHT_CALIBRATION
                return armed ? MAV_RESULT_FAILED : MAV_RESULT_ACCEPTED;
            // Calibration ends at once with a single progress message at 50% and a fixed
            // successful report. A real compass calibration runs for many seconds while the
            // vehicle is turned, reports progress throughout, and can fail.
            case 42424: // MAV_CMD_DO_START_MAG_CAL: compass 0 runs to half, then reports success (saved if param3 asks)
                if (armed) {
                    return MAV_RESULT_FAILED;
                }
                msg_mag_cal_progress progress = new msg_mag_cal_progress();
                progress.cal_mask = 1;
                progress.cal_status = 2; // MAG_CAL_RUNNING_STEP_ONE
                progress.completion_pct = 50;
                send(progress);
                msg_mag_cal_report report = new msg_mag_cal_report();
                report.cal_mask = 1;
                report.cal_status = 4; // MAG_CAL_SUCCESS
                report.autosaved = (short) (c.param3 == 1 ? 1 : 0);
                report.fitness = 8.5f;
                send(report);
                return MAV_RESULT_ACCEPTED;
            case 512: // MAV_CMD_REQUEST_MESSAGE
                // Only a request for message 148 sends anything; any other requested message is
                // acknowledged as accepted yet never sent, whereas a real autopilot sends the
                // message whose request it accepts.
                if (Math.round(c.param1) == 148) {
                    sendVersion();
                }
                return MAV_RESULT_ACCEPTED;
            case 520: // MAV_CMD_REQUEST_AUTOPILOT_CAPABILITIES: AUTOPILOT_VERSION, as ArduPilot answers it
                sendVersion();
                return MAV_RESULT_ACCEPTED;
            // Both commands are acknowledged as accepted but change nothing: the vehicle keeps
            // running and its send rates stay at one second and 200 ms, where a real flight
            // controller reboots or changes the stream's rate.
            case 246: // MAV_CMD_PREFLIGHT_REBOOT_SHUTDOWN
            case 511: // MAV_CMD_SET_MESSAGE_INTERVAL
                return MAV_RESULT_ACCEPTED;
            default:
                return MAV_RESULT_UNSUPPORTED;
        }
    }

    private void addMissionItem(msg_mission_item_int item) throws IOException {
        if (missionExpected < 0 || item.seq != mission.size()) {
            return;
        }
        mission.add(item);
        nextMissionItem();
    }

    private void nextMissionItem() throws IOException {
        if (mission.size() < missionExpected) {
            msg_mission_request_int request = new msg_mission_request_int();
            request.seq = mission.size();
            request.target_system = 255;
            request.target_component = 190;
            send(request);
        } else {
            missionExpected = -1;
            missionAck(0); // MAV_MISSION_ACCEPTED
        }
    }

    private void missionAck(int type) throws IOException {
        msg_mission_ack ack = new msg_mission_ack();
        ack.target_system = 255;
        ack.target_component = 190;
        ack.type = (short) type;
        send(ack);
    }

    private void sendLog(msg_log_request_data request) throws IOException {
        if (request.id < 1 || request.id > logs.size()) {
            return;
        }
        byte[] log = logs.get(request.id - 1);
        long end = Math.min(log.length, request.ofs + request.count);
        long ofs = request.ofs;
        do {
            msg_log_data data = new msg_log_data();
            data.id = request.id;
            data.ofs = ofs;
            data.count = (short) Math.max(0, Math.min(90, end - ofs));
            for (int i = 0; i < data.count; i++) {
                data.data[i] = (short) (log[(int) ofs + i] & 0xFF);
            }
            send(data);
            ofs += data.count;
        } while (ofs < end);
    }
}
