/*
 * Tests the C12 payload and the common AI camera against a recording pipeline that is always
 * connected. Gimbal commands are built as ASCII strings that end in a two-hex-digit byte-sum
 * checksum. Replies and reports are pushed in through the pipeline's OnCommListener, sometimes
 * split across reads or with two replies sharing one read. Commands that go out asynchronously, or
 * one after another, are awaited by polling the recorded writes. AI camera commands are checked
 * byte by byte.
 */
package com.galbedex.rcsdk.common.payload;

import static org.junit.Assert.assertEquals;

import com.galbedex.rcsdk.aicamera.AiCameraCmd;
import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.rcsdk.common.pipeline.PipelineType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: gimbal commands framed by the C12 payload, its attitude report decoded, and the AI camera's queries. */
@RunWith(RobolectricTestRunner.class)
public class C12GimbalTest {
    /** A link that records what the payload writes and is always up. */
    static final class RecordingPipeline extends Pipeline {
        /**
         * Each write decoded as UTF-8, used by the ASCII gimbal tests.
         */
        final List<String> written = new ArrayList<>();
        /**
         * Raw bytes of each write; a copy-on-write list lets the test thread poll it while the
         * payload's own thread appends to it.
         */
        final List<byte[]> frames = new CopyOnWriteArrayList<>();

        @Override public PipelineType getPipelineType() { return PipelineType.UDP; }
        @Override public boolean isConnected() { return true; }
        @Override public void writeData(byte[] data) { written.add(new String(data, StandardCharsets.UTF_8)); frames.add(data); }
    }

    /**
     * Adds up the command's bytes and keeps the low 8 bits as two upper-case hex digits. For
     * example, "#TPUG2wGSP05" sums to 859, and 859 & 0xFF = 91, giving "5B".
     */
    private static String withChecksum(String cmd) {
        int sum = 0;
        for (byte b : cmd.getBytes(StandardCharsets.UTF_8)) sum += b;
        return cmd + String.format("%02X", sum & 0xFF);
    }

    private final RecordingPipeline link = new RecordingPipeline();
    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh link and C12 with
     * nothing recorded.
     */
    private final C12 c12 = new C12(PayloadIndexType.UDP, link, "C12_UDP_test");

    @Test
    public void gimbalCommandsCarryTheirValueAndByteSumChecksum() {
        // The five commands are written synchronously and in call order, so they can be checked by
        // index in written.
        c12.controlPitch(5f);
        c12.gotoPitch(45.5f);
        c12.gotoPitch(120f);
        c12.akey(AKey.MID);
        c12.controlYaw(-300f);

        assertEquals(withChecksum("#TPUG2wGSP05"), link.written.get(0));
        // The angle goes out times 100 in four hex digits: 45.5 becomes 4550, which is 0x11C6.
        assertEquals(withChecksum("#TPUG6wGAP11C610"), link.written.get(1));
        // past 90 degrees the angle is held at 90.00
        assertEquals(withChecksum("#TPUG6wGAP232810"), link.written.get(2));
        assertEquals(withChecksum("#TPUG2wPTZ05"), link.written.get(3));
        // a speed beyond a signed byte is clamped to -128
        assertEquals(withChecksum("#TPUG2wGSY80"), link.written.get(4));
    }

    @Test
    public void videoEffectIdAndStyleGoOutAsOneHexDigitEach() throws InterruptedException {
        c12.setVideoEffectConfig(new VideoEffectConfig(10, 12, 1, 2, 3, 4, 5), null);
        // The config is sent asynchronously, so this waits up to about 3 s for the first write.
        for (int i = 0; i < 300 && link.written.isEmpty(); i++) Thread.sleep(10);

        // 10 and 12 become "A" and "C", while the other five values take two hex digits each; this
        // command also ends with CR LF after the checksum.
        assertEquals(withChecksum("#TPUDCwIQEAC0102030405") + "\r\n", link.written.get(0));
    }

    @Test
    public void attitudeReportReachesTheListenerInDegrees() {
        List<GimbalAttitud> got = new ArrayList<>();
        c12.addGimbalAttitudListener(got::add);
        // yaw 10.00, pitch -10.00, roll 0.25, split over two reads as a link delivers it
        String frame = withChecksum("#TPUGCrGAC03E8FC180019");
        // The first 9 characters arrive alone, so the parser has to keep the partial frame and
        // report once only when the rest arrives.
        link.getOnCommListener().onReadData(frame.substring(0, 9).getBytes(StandardCharsets.UTF_8));
        link.getOnCommListener().onReadData(frame.substring(9).getBytes(StandardCharsets.UTF_8));

        assertEquals(1, got.size());
        assertEquals(10.0f, got.get(0).getYaw(), 0.001f);
        assertEquals(-10.0f, got.get(0).getPitch(), 0.001f);
        assertEquals(0.25f, got.get(0).getRoll(), 0.001f);
    }

    private static CompletionCallbackWith<String> into(CompletableFuture<String> f) {
        // A failure also completes the future, with the error's text, so the test gets an
        // assertion message right away rather than a timeout.
        return new CompletionCallbackWith<String>() {
            @Override public void onSuccess(String value) { f.complete(value); }
            @Override public void onFailure(SkyException error) { f.complete(String.valueOf(error)); }
        };
    }

    @Test
    public void replyStartingInTheChunkOfTheOneBeforeIsStillRead() throws Exception {
        CompletableFuture<String> model = new CompletableFuture<>();
        CompletableFuture<String> version = new CompletableFuture<>();
        c12.getModel(into(model));
        c12.getGimbalVersion(into(version));
        // Only the model query has been written at this point; the version query follows after the
        // first reply.
        for (int i = 0; i < 300 && link.written.isEmpty(); i++) Thread.sleep(10);
        // the first reply and the start of the second arrive in one read
        link.getOnCommListener().onReadData("AT+OK -hC12 -v12\r\nAT+OK".getBytes(StandardCharsets.UTF_8));
        assertEquals("C12", model.get(2, TimeUnit.SECONDS));
        // Waits for the version query to be written, so the rest of its reply arrives after it was
        // asked.
        for (int i = 0; i < 300 && link.written.size() < 2; i++) Thread.sleep(10);
        link.getOnCommListener().onReadData(" -hC12 -v13\r\n".getBytes(StandardCharsets.UTF_8));

        assertEquals("1.3", version.get(2, TimeUnit.SECONDS));
    }

    private byte[] frame(int n) throws InterruptedException {
        // Waits up to about 3 s for frame n to be written; if it never is, get throws.
        for (int i = 0; i < 300 && link.frames.size() <= n; i++) Thread.sleep(10);
        return link.frames.get(n);
    }

    @Test
    public void aiCameraInstallationAngleQueryAsksForTheAngleAndReadsTheReply() throws Exception {
        CommonAICamera ai = new CommonAICamera(PayloadIndexType.UDP, link, "AI_UDP_test");
        CompletableFuture<Object> angle = new CompletableFuture<>();
        ai.getInstallationAngle(new CompletionCallbackWith<Integer>() {
            @Override public void onSuccess(Integer value) { angle.complete(value); }
            @Override public void onFailure(SkyException error) { angle.complete(error); }
        });
        // the query names the angle (sub-command 2) as its setter does, with the get flag 0
        assertEquals(2, frame(0)[7]);
        assertEquals(0, frame(0)[8]);
        // The reply's payload repeats sub-command 2 and flag 0, followed by the value 45.
        link.getOnCommListener().onReadData(new AiCameraCmd(1, 3, 9, new byte[]{2, 0, 45}).toBytes());

        assertEquals(45, angle.get(2, TimeUnit.SECONDS));
    }

    @Test
    public void aiCameraIspSettersBackToBackKeepEachOthersChange() throws Exception {
        CommonAICamera ai = new CommonAICamera(PayloadIndexType.UDP, link, "AI_UDP_test");
        ai.setEnableDistortionCorrection(true, null);
        ai.setVideoBMB(7, null);
        // the camera answers both reads, then the first write, with its block as it was: all off
        byte[] block = new byte[10];
        // Each of the first three outgoing frames is answered with the same all-zero 10-byte
        // block, so the second write can only have the first change if the camera code itself
        // carried it over.
        for (int n = 0; n < 3; n++) {
            frame(n);
            link.getOnCommListener().onReadData(new AiCameraCmd(n, 10, 4, block).toBytes());
        }

        byte[] secondWrite = frame(3);
        // The payload starts at byte 7, so these are payload bytes 5 and 6.
        assertEquals(7, secondWrite[7 + 5]);   // BMB strength
        assertEquals(1, secondWrite[7 + 6]);   // distortion correction, set by the first write
    }

    @Test
    public void aiCameraMultiTargetReportGivesItsStream() throws Exception {
        CommonAICamera ai = new CommonAICamera(PayloadIndexType.UDP, link, "AI_UDP_test");
        CompletableFuture<VideoStreamType> stream = new CompletableFuture<>();
        ai.addOnSkyAiCamMsgListener(new SkyAiCamMsgListener() {
            @Override public void onSkyAiCamTarget(TrackStatus status, VideoStreamType videoType, int type, int x, int y, int w, int h, int aiType, int aiColor, int aiId, int rawX0, int rawY0, int rawX1, int rawY1, int targetIndex) { }
            @Override public void onSkyAiCamMultiTarget(int frameId, VideoStreamType videoType, int countTarget, AITarget[] targets) { stream.complete(videoType); }
            @Override public void onSkyAiCamPreciseLanding(int aiMode, int enable, int areaErrX, int areaErrY, int areaErrW, int areaErrH, int leadErrX, int leadErrY, int leadErrW, int leadErrH, int areaW, int areaH, int remainSpeed, int yaw) { }
        });
        // all targets (4) of the thermal stream (1), type 0, none found: the stream sits where the single target's does
        link.getOnCommListener().onReadData(new AiCameraCmd(0, 4, 2, new byte[]{4, 1, 0, 0}).toBytes());

        assertEquals(VideoStreamType.Thermal, stream.get(2, TimeUnit.SECONDS));
    }
}
