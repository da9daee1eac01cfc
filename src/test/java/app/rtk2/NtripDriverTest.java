/*
 * Tests NtripDriver against a ServerSocket on loopback that plays the caster. connect() configures
 * the driver's static NtripInfo and listener, then starts DelayedResetTask on a thread. Each test
 * accepts the driver's connection, reads its request headers, answers as a caster would, and
 * checks what the Recorder heard. Listener calls may be posted to the main looper, so idleUntil
 * sleeps and drains it until a condition holds. tearDown closes the singleton driver so no
 * connection carries over into the next test.
 */
package app.rtk2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import executor.DelayedResetTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;

import org.britevel.android.model.NtripInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NTRIP (job 23): the caster request, and the correction bytes it sends reaching the RTK listener. */
@RunWith(RobolectricTestRunner.class)
public class NtripDriverTest {
    /** An RTCM3 1005 frame: preamble 0xD3, length 19, payload, CRC. */
    static final byte[] RTCM = {(byte) 0xD3, 0x00, 0x13, 0x3E, (byte) 0xD0, 0x00, 0x03, (byte) 0x8A, 0x0E, (byte) 0xDE,
            (byte) 0xEF, 0x34, (byte) 0xB4, (byte) 0xBD, 0x62, (byte) 0xAC, 0x09, 0x41, (byte) 0x98, 0x6F, 0x33,
            0x36, 0x0B, (byte) 0x98};

    /**
     * Records each connect result as {type, ok, code} and appends the received correction bytes in
     * order; status calls are ignored.
     */
    static class Recorder implements RtkListener {
        final List<Object[]> connects = new ArrayList<>();
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        @Override public void onRTKConnect(int type, boolean ok, int code, String msg) { connects.add(new Object[]{type, ok, code}); }
        @Override public void onRTKReceive(int type, String name, boolean primary, byte[] d, int size) { data.write(d, 0, size); }
        @Override public void onRTKStatus(int type, int code, String msg) { }
    }

    @After
    public void tearDown() {
        NtripDriver.INSTANCE.close();
    }

    /**
     * Reads one byte at a time and stops at the blank line that ends the headers, or at end of
     * stream. Nothing after the headers is consumed.
     */
    private static String readRequest(InputStream in) throws Exception {
        ByteArrayOutputStream req = new ByteArrayOutputStream();
        while (!req.toString("UTF-8").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) break;
            req.write(b);
        }
        return req.toString("UTF-8");
    }

    /**
     * The port is stored as a string because NtripInfo takes it that way. Closing before the
     * listener is set drops any earlier connection. The test then relies on DelayedResetTask, run
     * on its own thread, to open the connection this caster accepts.
     */
    private static Recorder connect(ServerSocket caster, String passwd) {
        NtripInfo info = new NtripInfo();
        info.setHost("127.0.0.1");
        info.setPort(String.valueOf(caster.getLocalPort()));
        info.setNode("RTCM32");
        info.setAccount("pilot");
        info.setPasswd(passwd);
        Recorder recorder = new Recorder();
        NtripDriver.ntripInfo = info;
        NtripDriver.INSTANCE.close();
        NtripDriver.INSTANCE.listener = recorder;
        new Thread(DelayedResetTask.INSTANCE).start();
        return recorder;
    }

    /**
     * Up to 500 rounds of 10 ms, about 5 s. The loop returns quietly on timeout, and the assertion
     * that follows reports the failure.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void forwardsCasterCorrectionsAfterMountPointRequest() throws Exception {
        // Port 0 picks a free port; the backlog of 1 suffices for the one connection the driver
        // makes.
        try (ServerSocket caster = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Recorder recorder = connect(caster, "secret");
            try (Socket peer = caster.accept()) {
                String request = readRequest(peer.getInputStream());
                assertTrue(request, request.startsWith("GET /RTCM32 HTTP/1.0\r\n"));
                // Basic authorization is the Base64 of account:password, here "pilot:secret".
                String auth = Base64.getEncoder().encodeToString("pilot:secret".getBytes(StandardCharsets.UTF_8));
                assertTrue(request, request.contains("Authorization: Basic " + auth + "\r\n"));
                OutputStream out = peer.getOutputStream();
                // Only the caster's status line is sent, with no blank line after it; the connect
                // result must follow from that alone.
                out.write("ICY 200 OK\r\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                idleUntil(() -> !recorder.connects.isEmpty());
                // Success is reported as type 2, ok true, code 0.
                assertArrayEquals(new Object[]{2, true, 0}, recorder.connects.get(0));
                out.write(RTCM);
                out.flush();
                // Bytes may arrive in several reads, so the wait runs until the whole frame is in
                // before the bytes are compared.
                idleUntil(() -> recorder.data.size() >= RTCM.length);
                assertArrayEquals(RTCM, recorder.data.toByteArray());
            }
        }
    }

    @Test
    public void casterThatNeverAnswersIsConnectFailure605() throws Exception {
        try (ServerSocket caster = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Recorder recorder = connect(caster, "secret");
            try (Socket peer = caster.accept()) {
                readRequest(peer.getInputStream());
                for (int i = 0; i < 3; i++) {
                    idleUntil(() -> !recorder.connects.isEmpty()); // 5 s each; the read gives up at 10 s
                }
                // Exactly one connect result: the timeout reports failure once, with no retry
                // reported.
                assertEquals(1, recorder.connects.size());
                assertArrayEquals(new Object[]{2, false, 605}, recorder.connects.get(0));
            }
        }
    }

    @Test
    public void casterRefusingTheAccountIsConnectFailure801() throws Exception {
        try (ServerSocket caster = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Recorder recorder = connect(caster, "wrong");
            try (Socket peer = caster.accept()) {
                readRequest(peer.getInputStream());
                // A 401 reply is answered with code 801, and the driver's static socket is left
                // null afterwards.
                peer.getOutputStream().write("HTTP/1.0 401 Unauthorized\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                peer.getOutputStream().flush();
                idleUntil(() -> !recorder.connects.isEmpty());
                assertArrayEquals(new Object[]{2, false, 801}, recorder.connects.get(0));
                assertEquals(null, NtripDriver.socket);
            }
        }
    }
}
