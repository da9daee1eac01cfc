/*
 * Runs the app and the drone SDK together under Robolectric against a UDP vehicle. The app's
 * controller connects over UDP, after which the SDK must hold a MyUavSdkLink wrapping the
 * service's connection. The SDK's precise-land call must then reach the vehicle as a
 * msg_prec_land_data with ack and result 1. Every wait goes through waitFor, which also drives the
 * main looper so that the service binding and main-thread callbacks can run.
 */
package com.galbedex.yunlala.uavsdk.internal.mavlink.microservices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_prec_land_data;
import com.galbedex.yunlala.uavsdk.manager.GalbedexMissionManager;
import com.galbedex.yunlala.uavsdk.manager.UAVSDKManager;
import com.raltatix.services.android.lib.drone.connection.ConnectionParameter;

import org.britevel.services.android.impl.api.BriteVelService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.core.AppController;
import app.core.DroneApi;
import app.ui.dispatch.MiscHelper;
import link.MyUavSdkLink;
import sim.vehicle.VehicleStandIn;

/**
 * Precise landing (job 27): with the app connected to the vehicle over UDP, which hands that link to the
 * drone SDK (MyUavSdkLink), the SDK's "land" request goes out as the precise-land message (id 57,
 * ack 1 / result 1) and reaches the vehicle.
 */
@RunWith(RobolectricTestRunner.class)
public class PreciseLandToVehicleTest {

    @Test
    public void landRequestReachesTheVehicle() throws Exception {
        // The singletons are cleared so that getInstance builds a new controller bound to the
        // service created below; they are cleared again in finally.
        AppController.instance = null;
        DroneApi.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        BriteVelService service = Robolectric.buildService(BriteVelService.class).create().get();
        // Robolectric does not start services on bind, so this maps the component to the binder of
        // the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BriteVelService.class), service.onBind(null));
        final AppController controller = AppController.getInstance();
        controller.drone.connectDrone();
        // Binding results are posted to the main looper, which runs only when idled.
        shadowOf(Looper.getMainLooper()).idle();
        int port;
        // Opening and closing a socket on port 0 borrows a free port number for the vehicle.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        final VehicleStandIn vehicle = new VehicleStandIn(port);
        controller.connect(new ConnectionParameter(1, MiscHelper.newBundleWithInt("extra_udp_server_port", port), null, 200L), "test", null);
        vehicle.start();
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return controller.drone.isConnected();
                }
            });
            // the app hands the drone's link to the SDK as it connects
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The comparison is by identity: the SDK link must wrap the very connection
                    // the service holds, and the service is expected to hold only that one.
                    return UAVSDKManager.getInstance().getLink() instanceof MyUavSdkLink
                            && ((MyUavSdkLink) UAVSDKManager.getInstance().getLink()).connection == service.connections.values().iterator().next();
                }
            });

            GalbedexMissionManager.getInstance().landForPreciseLand();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    for (MAVLinkMessage m : vehicle.landingMessages) {
                        if (m instanceof msg_prec_land_data && ((msg_prec_land_data) m).ack == 1 && ((msg_prec_land_data) m).result == 1) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        } finally {
            // Teardown runs in the reverse order of setup and resets the singletons, so a later
            // test does not reuse this controller.
            vehicle.stop();
            controller.disconnect();
            service.releaseHandle(app.getPackageName());
            AppController.instance = null;
            DroneApi.instance = null;
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 s; each round advances the main looper by 20 ms so posted
        // main-thread work runs, then sleeps so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
