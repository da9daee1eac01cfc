package org.britevel.services.android.impl.communication.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Parser;
import com.IxbeNex.common.msg_param_request_read;
import com.IxbeNex.minimal.msg_heartbeat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UdpConnectionTest {

    /** A vehicle's heartbeat over UDP reaches the listener; what the app sends goes back to that vehicle. */
    @Test
    public void heartbeatInReplyOut() throws Exception {
        final BlockingQueue<MAVLinkPacket> received = new LinkedBlockingQueue<>();
        // The port the connection ends up on is read later with getLocalPort, not assumed.
        UdpConnection connection = new UdpConnection(RuntimeEnvironment.getApplication(), 0);
        connection.addMavLinkConnectionListener("test", new MavLinkConnectionListener() {
            public void onStartingConnection() {
            }

            public void onConnect(long connectionTime) {
            }

            public void onReceivePacket(MAVLinkPacket packet) {
                received.add(packet);
            }

            public void onDisconnect(long disconnectionTime) {
            }

            public void onComError(String errMsg) {
            }
        });
        connection.connect(new Bundle());
        // Connecting is asynchronous, so this waits at most 100 × 20 ms = 2 s before checking the
        // status.
        for (int i = 0; i < 100 && connection.getConnectionStatus() != MavLinkConnection.MAVLINK_CONNECTED; i++) {
            Thread.sleep(20);
        }
        assertEquals(MavLinkConnection.MAVLINK_CONNECTED, connection.getConnectionStatus());

        DatagramSocket vehicle = new DatagramSocket();
        // receive gives up after 5 s with a SocketTimeoutException, which fails the test rather
        // than hanging it.
        vehicle.setSoTimeout(5000);
        try {
            msg_heartbeat heartbeat = new msg_heartbeat();
            heartbeat.type = 2;
            heartbeat.autopilot = 3;
            heartbeat.custom_mode = 5;
            MAVLinkPacket out = heartbeat.pack();
            out.sysid = 1;
            out.compid = 1;
            byte[] frame = out.encodePacket();
            // The heartbeat comes from this socket. The reply below is expected to come back to
            // the same address and port.
            vehicle.send(new DatagramPacket(frame, frame.length, InetAddress.getLoopbackAddress(), connection.getLocalPort()));

            MAVLinkPacket packet = received.poll(5, TimeUnit.SECONDS);
            assertNotNull(packet);
            msg_heartbeat in = (msg_heartbeat) packet.unpack();
            assertEquals(1, in.sysid);
            assertEquals(5, in.custom_mode);

            msg_param_request_read request = new msg_param_request_read();
            request.target_system = 1;
            request.setParam_Id("RTL_ALT");
            // With index -1 the parameter is looked up by its id, RTL_ALT.
            request.param_index = -1;
            // The request is sent as system 255, component 190. The sysid is checked on the frame
            // that comes back.
            connection.sendMavMessage(request, 255, 190);

            // 300 bytes is more than the largest MAVLink 2 frame, which is 280 bytes with a
            // signature.
            DatagramPacket reply = new DatagramPacket(new byte[300], 300);
            vehicle.receive(reply);
            Parser parser = new Parser();
            MAVLinkPacket back = null;
            // The datagram is fed to the parser byte by byte. The last complete packet is the one
            // kept.
            for (int i = 0; i < reply.getLength(); i++) {
                MAVLinkPacket p = parser.mavlink_parse_char(reply.getData()[i]);
                if (p != null) {
                    back = p;
                }
            }
            assertNotNull(back);
            assertEquals(255, back.sysid);
            assertTrue(back.unpack() instanceof msg_param_request_read);
            assertEquals("RTL_ALT", ((msg_param_request_read) back.unpack()).getParam_Id());
        } finally {
            vehicle.close();
            connection.disconnect();
        }
    }
}
