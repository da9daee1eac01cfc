package sim.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.common.msg_command_ack;
import com.IxbeNex.common.msg_command_long;
import com.IxbeNex.common.msg_param_request_read;
import com.IxbeNex.common.msg_param_value;
import com.IxbeNex.minimal.msg_heartbeat;

import org.britevel.services.android.impl.communication.connection.MavLinkConnection;
import org.britevel.services.android.impl.communication.connection.MavLinkConnectionListener;
import org.britevel.services.android.impl.communication.connection.UdpConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VehicleLinkTest {

    /** The app's UDP link hears the vehicle's heartbeat, reads a parameter, and arming shows in the next heartbeat. */
    @Test
    public void heartbeatParameterAndArming() throws Exception {
        final BlockingQueue<MAVLinkMessage> received = new LinkedBlockingQueue<>();
        UdpConnection link = new UdpConnection(RuntimeEnvironment.getApplication(), 0);
        link.addMavLinkConnectionListener("test", new MavLinkConnectionListener() {
            public void onStartingConnection() {
            }

            public void onConnect(long connectionTime) {
            }

            public void onReceivePacket(MAVLinkPacket packet) {
                received.add(packet.unpack());
            }

            public void onDisconnect(long disconnectionTime) {
            }

            public void onComError(String errMsg) {
            }
        });
        link.connect(new Bundle());
        for (int i = 0; i < 100 && link.getConnectionStatus() != MavLinkConnection.MAVLINK_CONNECTED; i++) {
            Thread.sleep(20);
        }
        VehicleStandIn vehicle = new VehicleStandIn(link.getLocalPort());
        vehicle.start();
        try {
            msg_heartbeat heartbeat = next(received, msg_heartbeat.class);
            assertEquals(VehicleStandIn.SYSID, heartbeat.sysid);
            assertEquals(3, heartbeat.autopilot);
            assertEquals(0, heartbeat.base_mode & 128);

            msg_param_request_read read = new msg_param_request_read();
            read.target_system = VehicleStandIn.SYSID;
            read.setParam_Id("RTL_ALT");
            read.param_index = -1;
            link.sendMavMessage(read, 255, 190);
            msg_param_value value = next(received, msg_param_value.class);
            assertEquals("RTL_ALT", value.getParam_Id());
            assertEquals(1500f, value.param_value, 0f);

            msg_command_long arm = new msg_command_long();
            arm.target_system = VehicleStandIn.SYSID;
            arm.command = 400;
            arm.param1 = 1;
            link.sendMavMessage(arm, 255, 190);
            assertEquals(0, next(received, msg_command_ack.class).result);
            assertEquals(128, next(received, msg_heartbeat.class).base_mode & 128);
        } finally {
            vehicle.stop();
            link.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T next(BlockingQueue<MAVLinkMessage> queue, Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            MAVLinkMessage message = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (type.isInstance(message)) {
                return (T) message;
            }
        }
        assertNotNull(type.getSimpleName(), null);
        return null;
    }
}
