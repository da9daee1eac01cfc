/*
 * Drives the remote-controller SDK's connection code from the app side under Robolectric and
 * checks how each part reacts. Two tests go through the RCSDKManager singleton (initSDK, then
 * connectToRC) and read the result from the callback and from the RcConnector in the
 * DeviceRegistry. The remaining three tests each exercise one piece directly: CommService's
 * socket, a link ping thread, and a TCPComm connection to a local ServerSocket. Because the
 * manager is a singleton, tearDown disconnects it after every test so the next one starts from a
 * fresh connect.
 */
package com.galbedex.rcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.comm2.TCPComm;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.AtLinkChannel;
import com.galbedex.rcsdk.connection.ConnectState2;
import com.galbedex.rcsdk.connection.ConnectStateListener;
import com.galbedex.rcsdk.connection.ConnectionMonitor;
import com.galbedex.rcsdk.connection.RcConnector;
import com.galbedex.rcsdk.transport.CommService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** Job: the app opens the remote-controller link (RCSDKManager.initSDK, connectToRC). */
@RunWith(RobolectricTestRunner.class)
public class RcConnectTest {

    /**
     * Every SDKManagerCallBack call is logged here in order, so an assertion can check both which
     * callbacks fired and how many times.
     */
    private final List<String> events = new ArrayList<>();

    private final SDKManagerCallBack callback = new SDKManagerCallBack() {
        @Override public void onRcConnected() { events.add("connected"); }
        @Override public void onRcConnectFail(SkyException e) { events.add("fail"); }
        @Override public void onRcDisconnect() { events.add("disconnect"); }
    };

    @After
    public void tearDown() {
        // RCSDKManager.INSTANCE outlives each test, so a link left open here would carry over into
        // the next test.
        RCSDKManager.INSTANCE.disconnectRC();
    }

    @Test
    public void g12WithoutItsSerialPortReportsNotConnected() {
        // initSDK chooses the device type from Build.MODEL, so setting it first makes the SDK
        // treat this run as a G12.
        ShadowBuild.setModel("G12");
        RCSDKManager.INSTANCE.initSDK(RuntimeEnvironment.getApplication(), callback);
        assertEquals(DeviceType.G12, RCSDKManager.INSTANCE.getDeviceType());

        RCSDKManager.INSTANCE.connectToRC();
        // Runs the work connectToRC posted to the main looper, so the connect attempt has finished
        // before its state is read.
        shadowOf(Looper.getMainLooper()).idle();

        RcConnector rc = (RcConnector) DeviceRegistry.INSTANCE.getDeviceApi();
        assertEquals(ConnectState2.CONNECTFAIL, rc.state);
        assertNotNull(rc.lastError);
        // A failed connect still leaves the airlink session object in place, and an error is
        // recorded.
        assertNotNull(rc.getAirlinkSession());
        assertTrue(events.toString(), !events.contains("connected"));
    }

    @Test
    public void unknownBoardIsRefused() {
        ShadowBuild.setModel("robolectric");
        RCSDKManager.INSTANCE.initSDK(RuntimeEnvironment.getApplication(), callback);
        RCSDKManager.INSTANCE.connectToRC();
        // Up to 50 rounds of idle plus 20 ms, about one second in total, wait for the refusal,
        // which may arrive from another thread by way of the main looper. The assertion below then
        // requires exactly one "fail" and nothing else.
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        assertEquals("[fail]", events.toString());
    }

    @Test
    public void commServiceTakesPacketsOnlyFromThisDevice() {
        // Port 0 lets the system pick a free port, so the test does not clash with another
        // service.
        CommService.openSocket(0);
        try {
            assertTrue(CommService.socket.getLocalAddress().isLoopbackAddress());
        } finally {
            CommService.INSTANCE.stopService();
        }
    }

    @Test
    public void linkPingStoppedBeforeItsThreadRunsEnds() throws InterruptedException {
        // Built through an AtLinkChannel instance because PingThread is an inner class of it.
        ConnectionMonitor.PingThread ping = new AtLinkChannel().new PingThread();
        // stop() (or a second start3) interrupts the thread before it has reached run()
        ping.interrupt();
        ping.start();
        // A thread that ignored the early interrupt would still be alive after 2.5 s, and the
        // assertion would fail.
        ping.join(2500);
        try {
            assertFalse(ping.isAlive());
        } finally {
            // If the thread is still running, this stops it so it does not outlast the test.
            ping.interrupt();
        }
    }

    @Test
    public void tcpLinkSendsNothingQueuedWhileItWasDown() throws Exception {
        // Port 0 on loopback with a backlog of 2, enough for the two connects below.
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            // Listener calls can come from the connection's own thread; the queue hands them to
            // the test thread in order, and poll(5 s) waits for each one.
            BlockingQueue<String> states = new ArrayBlockingQueue<>(8);
            TCPComm comm = new TCPComm();
            comm.setListener2(new ConnectStateListener() {
                @Override public void onConnectSuccess() { states.add("connected"); }
                @Override public void onConnectFail(SkyException e) { states.add("fail"); }
                @Override public void onData(String[] address, byte[] data) { }
                @Override public void onDisconnect() { states.add("disconnect"); }
            });
            String[] args = {"127.0.0.1", String.valueOf(server.getLocalPort()), "0", "0"};
            comm.connect(args);
            try (Socket first = server.accept()) {
                assertEquals("connected", states.poll(5, TimeUnit.SECONDS));
                comm.disconnect();
                assertEquals("disconnect", states.poll(5, TimeUnit.SECONDS));
                // sent while the link is down: not for the next connection
                comm.sendData(null, "OLD".getBytes());

                comm.connect(args);
                try (Socket second = server.accept()) {
                    assertEquals("connected", states.poll(5, TimeUnit.SECONDS));
                    second.setSoTimeout(5000);
                    comm.sendData(null, "NEW".getBytes());
                    // readNBytes(3) takes only the first three bytes, so any "OLD" still queued
                    // would arrive ahead of "NEW" and fail the check; the socket timeout turns a
                    // missing send into an error rather than a hang.
                    assertEquals("NEW", new String(second.getInputStream().readNBytes(3)));
                }
            } finally {
                comm.disconnect();
            }
        }
    }
}
