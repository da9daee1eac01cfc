package com.galbedex.yunlala.uavsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbedex.MAVLink.MAVLinkPacket;
import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.Parser;
import com.galbedex.MAVLink.common.msg_autopilot_version;
import com.galbedex.MAVLink.common.msg_command_long;
import com.galbedex.MAVLink.common.msg_param_set;
import com.galbedex.MAVLink.common.msg_param_value;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.userlib.utils.BusinessUtils;
import com.galbedex.yunlala.uavsdk.internal.SkyUserUtils;
import com.galbedex.yunlala.uavsdk.internal.link.ILink;
import com.galbedex.yunlala.uavsdk.internal.link.LinkListener;
import com.galbedex.yunlala.uavsdk.internal.link.LinkType;
import com.galbedex.yunlala.uavsdk.manager.UAVSDKManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Drone activation (job 2), the flight controller's side: once the server has activated the drone,
 * the app writes the activation into the flight controller's UID2 parameters through the drone
 * SDK (SYSID_ACT: UID2 entries 14 and 15 with 15 set to 1; SYSID_CK: the CRC of UID2 so changed).
 */
@RunWith(RobolectricTestRunner.class)
public class DroneActivationWriteTest {

    /** A flight controller on the SDK's custom link: answers AUTOPILOT_VERSION and PARAM_SET. */
    static final class FlightController implements ILink {
        /**
         * One parser lives across writeData calls, so a packet split over several writes is still
         * assembled.
         */
        final Parser parser = new Parser();
        /**
         * UID2 has 18 entries, all 0 except those the test sets.
         */
        final short[] uid2 = new short[18];
        final Map<String, Float> written = new ConcurrentHashMap<>();
        LinkListener listener;

        @Override public String getName() { return "test flight controller"; }
        @Override public void connect(Object args) { listener.onConnectSuccess(); }
        @Override public void disconnect() { }
        @Override public boolean isConnected() { return true; }
        @Override public void setLinkListener(LinkListener listener) { this.listener = listener; }
        @Override public void onReadData(byte[] data) { listener.onReadData(data); }
        @Override public void onConnectSuccess() { }
        @Override public void onConnectFail(Throwable e) { }
        @Override public void onDisconnect() { }

        @Override
        public void writeData(byte[] data) {
            for (byte b : data) {
                // The parser takes unsigned values from 0 to 255. Without the mask, bytes of 0x80
                // and above would arrive negative.
                MAVLinkPacket packet = parser.mavlink_parse_char(b & 0xFF);
                MAVLinkMessage message = packet == null ? null : packet.unpack();
                // 520 is MAV_CMD_REQUEST_AUTOPILOT_CAPABILITIES. It is answered with
                // AUTOPILOT_VERSION, which must be MAVLink 2 because uid2 is an extension field.
                if (message instanceof msg_command_long && ((msg_command_long) message).command == 520) {
                    msg_autopilot_version version = new msg_autopilot_version();
                    version.isMavlink2 = true;
                    // A copy, so the SDK's view stays the UID2 as first reported.
                    version.uid2 = uid2.clone();
                    send(version);
                } else if (message instanceof msg_param_set) {
                    msg_param_set set = (msg_param_set) message;
                    // The test thread polls this map while the SDK writes to it, so a concurrent
                    // map is used.
                    written.put(set.getParam_Id(), set.param_value);
                    // Echoes PARAM_VALUE with the same id, value and type, as MAVLink acknowledges
                    // a PARAM_SET.
                    msg_param_value value = new msg_param_value();
                    value.setParam_Id(set.getParam_Id());
                    value.param_value = set.param_value;
                    value.param_type = set.param_type;
                    send(value);
                }
            }
        }

        void send(MAVLinkMessage message) {
            // Loops the encoded bytes back to the SDK's listener as if the flight controller sent
            // them.
            onReadData(message.pack().encodePacket());
        }
    }

    @Test
    public void serverActivationIsWrittenToTheFlightController() throws Exception {
        FlightController fc = new FlightController();
        // Entry 14 becomes the high byte of SYSID_ACT and entry 15 (set to 1) the low byte: 0x12
        // << 8 | 1 = 0x1201.
        fc.uid2[14] = 0x12;
        UAVSDKManager.getInstance().setCustomLink(fc);
        UAVSDKManager.getInstance().init(LibKit.getContext(), null);
        UAVSDKManager.getInstance().connectToProduct(LinkType.CUSTOM, null);
        // Waits up to 100 × 20 ms = 2 s for the SDK to register its link listener. connect() calls
        // the listener, so it must be set first.
        for (int i = 0; i < 100 && fc.listener == null; i++) {
            ShadowLooper.idleMainLooper(); // the SDK answers on the main thread, as the app sets it
            Thread.sleep(20);
        }

        BusinessUtils.INSTANCE.updateDroneState(LibKit.getApplication(), false, true);
        // Waits up to 250 × 20 ms = 5 s for both parameters to arrive.
        for (int i = 0; i < 250 && fc.written.size() < 2; i++) {
            ShadowLooper.idleMainLooper(); // the SDK answers on the main thread, as the app sets it
            Thread.sleep(20);
        }

        assertEquals(0x1201, fc.written.get("SYSID_ACT").intValue());
        short[] activated = fc.uid2.clone();
        activated[15] = 1;
        // The CRC is taken over UID2 with entry 15 set to 1. It is masked to 0..65535 to compare
        // with the float value written.
        assertEquals(SkyUserUtils.calcCrc16(activated) & 0xffff, fc.written.get("SYSID_CK").intValue());
        // Only the two activation parameters may be written.
        assertTrue(fc.written.size() == 2);
    }
}
