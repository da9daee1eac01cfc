package com.galbedex.rcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.rcsdk.common.payload.PayloadType;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 12: the video pages' camera (PayloadManager's COMMON payload on UDP, as the camera control
 * opens it) sends photo and record commands as #TPUD frames, and the camera's reply completes them.
 */
@RunWith(RobolectricTestRunner.class)
public class PayloadCameraUdpTest {
    /**
     * Appends the low 8 bits of the byte sum as two uppercase hex digits. For example,
     * "#TPUD2wCAP01" sums to 830, and 830 & 0xFF = 0x3E, giving "#TPUD2wCAP013E".
     */
    private static String withChecksum(String cmd) {
        int sum = 0;
        for (byte b : cmd.getBytes(StandardCharsets.UTF_8)) sum += b;
        return cmd + String.format("%02X", sum & 0xFF);
    }

    /**
     * Callbacks are posted to the main looper, so idle it for up to 400 × 10 ms = 4 s; get() then
     * throws TimeoutException if the future is still not done.
     */
    private static <T> T await(CompletableFuture<T> f) throws Exception {
        for (int i = 0; i < 400 && !f.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return f.get(1, TimeUnit.SECONDS);
    }

    private static String receive(DatagramSocket camera, DatagramPacket[] from) throws Exception {
        // Datagrams longer than 512 bytes would be cut off.
        DatagramPacket p = new DatagramPacket(new byte[512], 512);
        camera.receive(p);
        // The sender's address is kept so the reply goes back to the app's real source port.
        from[0] = p;
        return new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
    }

    @Test
    public void photoAndRecordGoOutAsFramesAndTheCameraReplyCompletesThem() throws Exception {
        // Probe a free port, then close it so the payload can bind it.
        int appPort;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            appPort = probe.getLocalPort();
        }
        try (DatagramSocket camera = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // A 5 s receive timeout, so a missing frame fails the test instead of hanging it.
            camera.setSoTimeout(5000);
            CommonPayload payload = (CommonPayload) PayloadManager.INSTANCE.getUDPPayload(
                    PayloadType.COMMON, appPort, "127.0.0.1", camera.getLocalPort());
            PayloadManager.INSTANCE.connectPayload(payload);
            // Wait up to 300 × 10 ms = 3 s for the link; the test goes on even if it never
            // connects.
            for (int i = 0; i < 300 && !payload.isConnected(); i++) Thread.sleep(10);
            DatagramPacket[] from = new DatagramPacket[1];

            CompletableFuture<Object> photo = new CompletableFuture<>();
            payload.takePicture(e -> photo.complete(e == null ? "ok" : e));
            // The app sends "#TPUD" frames ending in CRLF; the camera answers with "#TPDU" and no
            // CRLF.
            assertEquals(withChecksum("#TPUD2wCAP01") + "\r\n", receive(camera, from));
            byte[] reply = withChecksum("#TPDU2rCAP01").getBytes(StandardCharsets.UTF_8);
            camera.send(new DatagramPacket(reply, reply.length, from[0].getSocketAddress()));
            assertEquals("ok", await(photo));

            CompletableFuture<Object> record = new CompletableFuture<>();
            payload.startRecordVideo(e -> record.complete(e == null ? "ok" : e));
            assertEquals(withChecksum("#TPUD2wREC01") + "\r\n", receive(camera, from));
            // the camera refuses: the error reply fails the command
            byte[] refuse = "ERE!!".getBytes(StandardCharsets.UTF_8);
            camera.send(new DatagramPacket(refuse, refuse.length, from[0].getSocketAddress()));
            assertTrue(await(record) instanceof SkyException);

            // PayloadManager.INSTANCE outlives the test, so the payload is disconnected here.
            PayloadManager.INSTANCE.disconnectPayload(payload);
        }
    }
}
