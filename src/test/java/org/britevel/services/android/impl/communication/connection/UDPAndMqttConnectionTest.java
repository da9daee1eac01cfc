package org.britevel.services.android.impl.communication.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.IxbeNex.MAVLinkPacket;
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

import evnorix.NetworkMonitor;

@RunWith(RobolectricTestRunner.class)
public class UDPAndMqttConnectionTest {

    /**
     * In AUTO the radio's UDP path feeds the vehicle while it carries MAVLink; held to the cloud
     * path (ONLY_MQTT), what comes over UDP no longer reaches the vehicle and MQTT counts as active.
     */
    @Test
    public void modePicksThePath() throws Exception {
        // Binding to port 0 and closing gives a port that was free a moment ago. Another socket
        // could still take it before the connection binds it.
        DatagramSocket probe = new DatagramSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        final BlockingQueue<MAVLinkPacket> received = new LinkedBlockingQueue<>();
        UDPAndMqttConnection connection = new UDPAndMqttConnection(RuntimeEnvironment.getApplication(),
                "tcp://broker.invalid:1883", "", "", port, null, 0);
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
        // Connecting is asynchronous. This waits at most 100 × 20 ms = 2 s; the test does not fail
        // here if the wait runs out.
        for (int i = 0; i < 100 && connection.getConnectionStatus() != MavLinkConnection.MAVLINK_CONNECTED; i++) {
            Thread.sleep(20);
        }
        // isMqttActive reads the connection held by this shared singleton. It is cleared in
        // finally so later tests do not see this one.
        NetworkMonitor.getInstance().connection = connection;
        DatagramSocket radio = new DatagramSocket();
        try {
            msg_heartbeat heartbeat = new msg_heartbeat();
            heartbeat.custom_mode = 5;
            MAVLinkPacket out = heartbeat.pack();
            out.sysid = 1;
            byte[] frame = out.encodePacket();
            radio.send(new DatagramPacket(frame, frame.length, InetAddress.getLoopbackAddress(), port));
            // The first UDP frame should reach the listener within 5 s while in AUTO.
            assertNotNull(received.poll(5, TimeUnit.SECONDS));
            assertTrue(connection.isUdpActive());
            assertFalse(NetworkMonitor.getInstance().isMqttActive());

            // From here on, frames on the UDP port must no longer be delivered.
            connection.setMode(UDPAndMqttConnection.Mode.ONLY_MQTT);
            radio.send(new DatagramPacket(frame, frame.length, InetAddress.getLoopbackAddress(), port));
            // 500 ms with nothing arriving counts as the frame being held back.
            assertNull(received.poll(500, TimeUnit.MILLISECONDS));
            assertTrue(NetworkMonitor.getInstance().isMqttActive());
            // In ONLY_MQTT the connection reports type 7.
            assertEquals(7, connection.getConnectionType());
        } finally {
            radio.close();
            // The connection is closed and the monitor cleared even if an assertion failed.
            connection.disconnect();
            NetworkMonitor.getInstance().connection = null;
        }
    }
}
