package com.galbedex.rcsdk.common.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.error.SkyException;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 12: the C12 camera's photo and record commands go out as #TPUD frames and its reply completes them. */
@RunWith(RobolectricTestRunner.class)
public class C12CameraTest {
    private static String withChecksum(String cmd) {
        int sum = 0;
        for (byte b : cmd.getBytes(StandardCharsets.UTF_8)) sum += b;
        return cmd + String.format("%02X", sum & 0xFF);
    }

    private final C12GimbalTest.RecordingPipeline link = new C12GimbalTest.RecordingPipeline();
    private final C12 c12 = new C12(PayloadIndexType.UDP, link, "C12_UDP_camera_test");

    /** Waits for the request worker to write the n-th frame. */
    private String frame(int n) throws InterruptedException {
        for (int i = 0; i < 200 && link.written.size() <= n; i++) Thread.sleep(10);
        return link.written.get(n);
    }

    /** Waits for a callback posted through the SDK's callback thread to the main looper. */
    private static <T> T await(CompletableFuture<T> f) throws Exception {
        for (int i = 0; i < 300 && !f.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return f.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void photoAndRecordGoOutAsFramesAndTheCameraReplyCompletesThem() throws Exception {
        CompletableFuture<Object> photo = new CompletableFuture<>();
        c12.takePicture(e -> photo.complete(e == null ? "ok" : e));
        assertEquals(withChecksum("#TPUD2wCAP01") + "\r\n", frame(0));
        c12.onReadData(withChecksum("#TPDU2rCAP01").getBytes(StandardCharsets.UTF_8));
        assertEquals("ok", await(photo));

        CompletableFuture<Object> record = new CompletableFuture<>();
        c12.startRecordVideo(e -> record.complete(e == null ? "ok" : e));
        assertEquals(withChecksum("#TPUD2wREC01") + "\r\n", frame(1));
        // the camera refuses: the error reply fails the command
        c12.onReadData("ERE!!".getBytes(StandardCharsets.UTF_8));
        assertTrue(await(record) instanceof SkyException);
    }
}
