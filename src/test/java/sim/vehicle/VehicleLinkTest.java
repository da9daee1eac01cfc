/*
 * Connects the app's own connection stack to the simulated vehicle over UDP on the loopback
 * address. It then checks three exchanges: a heartbeat, a parameter read and an arm command. The
 * test creates BriteVelService and registers that service's binder for bindService before
 * AppController asks to connect. A listener on the service's MavLinkConnection puts every unpacked
 * message into a blocking queue, and next takes from that queue until a message of the wanted type
 * arrives. The vehicle, controller and service handle are released in finally whatever fails.
 */
package sim.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.IxbeNex.MAVLinkPacket;
import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.common.msg_command_ack;
import com.IxbeNex.common.msg_command_long;
import com.IxbeNex.common.msg_param_request_read;
import com.IxbeNex.common.msg_param_value;
import com.IxbeNex.minimal.msg_heartbeat;

import org.britevel.services.android.impl.communication.connection.MavLinkConnection;
import org.britevel.services.android.impl.communication.connection.MavLinkConnectionListener;
import org.britevel.services.android.impl.api.BriteVelService;
import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;
import app.core.AppController;
import app.ui.dispatch.MiscHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VehicleLinkTest {

    /**
     * The app connects as it does from its settings (UDP, the server port) through AppController and the
     * drone service; the service's link hears the vehicle's heartbeat, reads a parameter, and arming shows
     * in the next heartbeat.
     */
    @Test
    public void heartbeatParameterAndArming() throws Exception {
        final BlockingQueue<MAVLinkMessage> received = new LinkedBlockingQueue<>();
        Application app = RuntimeEnvironment.getApplication();
        BriteVelService service = Robolectric.buildService(BriteVelService.class).create().get();
        // With this registration, a bindService call for this component receives this service's
        // binder, not an unbound result.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BriteVelService.class), service.onBind(null));
        AppController controller = AppController.getInstance();
        controller.drone.connectDrone();
        // Runs the queued main-thread work, such as the bind callback, before connect is called.
        shadowOf(Looper.getMainLooper()).idle();

        int port;
        // Binding to port 0 lets the system pick a free port. The socket is closed at once so the
        // app's UDP server can bind that port next.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        // This same parameter object is the key used to look the link up in service.connections
        // below.
        ConnectionParameter parameter = new ConnectionParameter(1, MiscHelper.newBundleWithInt("extra_udp_server_port", port), null, 200L);
        controller.connect(parameter, "test", null);
        MavLinkConnection link = service.connections.get(parameter);
        assertNotNull(link);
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
        // Waits up to 100 rounds of 20 ms, about 2 s. The loop does not fail on a timeout; the
        // assertions that follow do.
        for (int i = 0; i < 100 && link.getConnectionStatus() != MavLinkConnection.MAVLINK_CONNECTED; i++) {
            Thread.sleep(20);
        }
        // The vehicle sends to the app's port, which is now held by the link.
        VehicleStandIn vehicle = new VehicleStandIn(port);
        vehicle.start();
        try {
            msg_heartbeat heartbeat = next(received, msg_heartbeat.class);
            assertEquals(VehicleStandIn.SYSID, heartbeat.sysid);
            assertEquals(3, heartbeat.autopilot);
            // Bit 128 of base_mode is the armed flag. It is clear here because the vehicle starts
            // disarmed.
            assertEquals(0, heartbeat.base_mode & 128);

            msg_param_request_read read = new msg_param_request_read();
            read.target_system = VehicleStandIn.SYSID;
            read.setParam_Id("RTL_ALT");
            // An index of -1 makes the vehicle look the parameter up by its name, not by its
            // position in the list.
            read.param_index = -1;
            link.sendMavMessage(read, 255, 190);
            // the app's vehicle reads the whole parameter list on the first heartbeat: skip to the answer
            msg_param_value value;
            do {
                value = next(received, msg_param_value.class);
            } while (!"RTL_ALT".equals(value.getParam_Id()));
            // 1500 is the value the vehicle was built with for RTL_ALT.
            assertEquals(1500f, value.param_value, 0f);

            msg_command_long arm = new msg_command_long();
            arm.target_system = VehicleStandIn.SYSID;
            arm.command = 400;
            arm.param1 = 1;
            // A param1 of 1 asks to arm. An ack result of 0 means accepted, and the next heartbeat
            // must then carry bit 128.
            link.sendMavMessage(arm, 255, 190);
            assertEquals(0, next(received, msg_command_ack.class).result);
            assertEquals(128, next(received, msg_heartbeat.class).base_mode & 128);
        } finally {
            vehicle.stop();
            controller.disconnect();
            service.releaseHandle(app.getPackageName());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T next(BlockingQueue<MAVLinkMessage> queue, Class<T> type) throws InterruptedException {
        // The 5 s deadline covers the whole call, not each poll. Messages of other types are
        // thrown away while waiting, so a later call to next cannot see them.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            MAVLinkMessage message = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (type.isInstance(message)) {
                return (T) message;
            }
        }
        // Reached only on timeout: assertNotNull of null fails, with the wanted type's simple name
        // as the message.
        assertNotNull(type.getSimpleName(), null);
        return null;
    }
}
