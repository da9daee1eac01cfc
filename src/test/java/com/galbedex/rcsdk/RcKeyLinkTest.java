/*
 * Drives KeyManager's stick-mode key end to end: the SDK frames the request and hands it to
 * whatever DeviceApi DeviceRegistry holds, and the reply is fed back through RCCmdDecoder2 and
 * RcDataCallback to complete the caller's callback. StandInRc keeps the current mode and answers
 * on a new thread. Results from any thread land in one blocking queue that next() reads. The last
 * three tests exercise KeyCall2, AndroidKeyCall and the decoder's resynchronisation directly.
 * DeviceRegistry and the KeyManager queues are shared across the process, so tearDown waits for
 * pending requests and clears the connection.
 */
package com.galbedex.rcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.KeyInternalManager;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.ErrorCode;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.connection.RcDataCallback;
import com.galbedex.rcsdk.internal.RCCmdDecoder2;
import com.galbedex.rcsdk.key.RemoteControllerKey;
import com.galbedex.rcsdk.link.AndroidKeyCall;
import com.galbedex.rcsdk.link.KeyCall2;
import com.galbedex.rcsdk.link.LinkType2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4: the stick mode read and written through KeyManager, framed by the SDK's codec, carried
 * to a stand-in remote controller and its reply decoded through RCCmdDecoder2 and RcDataCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class RcKeyLinkTest {

    /** The remote controller at the end of the link: answers 0xA9 frames (stick mode). */
    static final class StandInRc implements DeviceApi {
        final RCCmdDecoder2 decoder = new RCCmdDecoder2();
        /**
         * The two payload bytes last written; a read frame gets them back, and JP is stored as {0,
         * 1}.
         */
        byte[] mode = {1, 0};   // USA
        /**
         * When set, write frames are answered with N O and the mode is left unchanged.
         */
        boolean refuseWrites;
        /**
         * When set, frames are only recorded and never answered, so a request can end only by
         * timeout.
         */
        boolean silent;
        final List<byte[]> received = new ArrayList<>();

        StandInRc() {
            decoder.setDataCallBack(new RcDataCallback());
        }

        @Override public DeviceType getDeviceType() { return DeviceType.H16; }
        @Override public void setCallBack(SDKManagerCallBack cb) { }
        @Override public SDKManagerCallBack getCallBack() { return null; }
        @Override public void connect() { }
        @Override public void disconnect() { }
        @Override public boolean isConnect() { return true; }

        @Override
        public void sendData(LinkType2 type, byte[] frame) {
            received.add(frame);
            if (silent) {
                return;
            }
            // Read as frame() builds them: after the h header bytes come the command at h, the
            // length at h + 1, then the two payload bytes at h + 2 and h + 3.
            int h = DeviceConfig.INSTANCE.getHeader().length;
            byte[] reply;
            // A payload starting with 'R' is taken as a read; any other payload is a write of the
            // two mode bytes.
            if (frame[h + 2] == 'R') {
                reply = frame(frame[h], mode[0], mode[1]);
            } else if (refuseWrites) {
                reply = frame(frame[h], (byte) 'N', (byte) 'O');
            } else {
                mode = new byte[]{frame[h + 2], frame[h + 3]};
                reply = frame(frame[h], (byte) 'O', (byte) 'K');
            }
            // the reply comes back on the link's own thread, as from a serial port
            new Thread(() -> decoder.sendDataToDecode(reply)).start();
        }

        /**
         * Lays out header, command, length 2, two payload bytes and checksum; Arrays.copyOf pads
         * with zeros, so the checksum is taken while the last byte is still 0. With a 2-byte
         * header, f has 7 bytes and the checksum goes to index 6.
         */
        static byte[] frame(byte cmd, byte a, byte b) {
            byte[] header = DeviceConfig.INSTANCE.getHeader();
            byte[] f = Arrays.copyOf(header, header.length + 5);
            f[header.length] = cmd;
            f[header.length + 1] = 2;
            f[header.length + 2] = a;
            f[header.length + 3] = b;
            f[f.length - 1] = CodecUtils.instance.checksum(f);
            return f;
        }
    }

    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    /**
     * A null error means success and is recorded as the string ok, so the tests can compare it.
     */
    private final CompletionCallback setDone = e -> results.add(e == null ? "ok" : e);

    private final CompletionCallbackWith<ControlMode> getDone = new CompletionCallbackWith<ControlMode>() {
        @Override public void onSuccess(ControlMode value) { results.add(value); }
        @Override public void onFailure(SkyException error) { results.add(error); }
    };

    @After
    public void tearDown() throws InterruptedException {
        // the KeyManager's queues are process-wide: let this test's requests drain before the next
        for (int i = 0; i < 50 && !(KeyInternalManager.requestingKeys.isEmpty() && KeyInternalManager.requestKeys.isEmpty()); i++) {
            // Waits at most 50 x 100 ms = 5 s, so a request that never drains cannot hang the
            // suite.
            Thread.sleep(100);
        }
        DeviceRegistry.INSTANCE.setConnection(null);
    }

    private Object next() throws InterruptedException {
        // poll returns null after five seconds with nothing queued, which the assert turns into a
        // failure; the silent test needs the SDK's timeout to fire within this window.
        Object r = results.poll(5, TimeUnit.SECONDS);
        assertTrue("no result", r != null);
        return r;
    }

    @Test
    public void stickModeWrittenThenReadBack() throws Exception {
        StandInRc rc = new StandInRc();
        DeviceRegistry.INSTANCE.setConnection(rc);

        KeyManager.INSTANCE.set(RemoteControllerKey.INSTANCE.getKeyControlMode(), ControlMode.JP, setDone);
        assertEquals("ok", next());
        // JP goes out as the bytes 0, 1, compared with 1, 0 for USA.
        assertEquals(0, rc.mode[0]);
        assertEquals(1, rc.mode[1]);

        KeyManager.INSTANCE.get(RemoteControllerKey.INSTANCE.getKeyControlMode(), getDone);
        assertEquals(ControlMode.JP, next());
        // the request frame starts with the header and ends with the XOR checksum
        byte[] request = rc.received.get(1);
        // The read request is index 1 because the set call's write frame is index 0.
        byte[] header = DeviceConfig.INSTANCE.getHeader();
        assertTrue(Arrays.equals(header, Arrays.copyOf(request, header.length)));
        assertEquals(CodecUtils.instance.checksum(request), request[request.length - 1]);
    }

    @Test
    public void refusedWriteReportsAnError() throws Exception {
        StandInRc rc = new StandInRc();
        rc.refuseWrites = true;
        DeviceRegistry.INSTANCE.setConnection(rc);

        KeyManager.INSTANCE.set(RemoteControllerKey.INSTANCE.getKeyControlMode(), ControlMode.USA_R, setDone);
        Object r = next();
        assertTrue(r instanceof SkyException);
        // The first mode byte is still 1, the initial USA value, so the refused write changed
        // nothing.
        assertEquals(1, rc.mode[0]);
    }

    @Test
    public void silentControllerTimesOut() throws Exception {
        StandInRc rc = new StandInRc();
        rc.silent = true;
        DeviceRegistry.INSTANCE.setConnection(rc);

        KeyManager.INSTANCE.get(RemoteControllerKey.INSTANCE.getKeyControlMode(), getDone);
        Object r = next();
        assertTrue(r instanceof SkyException);
        assertEquals(ErrorCode.Timeout, ((SkyException) r).getCode());
    }

    @Test
    public void h20TextReplyCompletesAVariant2Query() {
        List<Object> outcome = new ArrayList<>();
        // The device type is process-wide, so it is saved here and restored in finally even if the
        // call throws.
        DeviceType before = DeviceRegistry.INSTANCE.getDeviceType();
        DeviceRegistry.INSTANCE.setDeviceType(DeviceType.H20);
        try {
            KeyCall2 call = new KeyCall2("2");
            call.setErrorListener(e -> { outcome.add(e == null ? "ok" : e); return kotlin.Unit.INSTANCE; });
            call.send("AT^DAPI?\r\n".getBytes(StandardCharsets.UTF_8));
            // The H20 reply is plain text on the RC2 link, and onReceive completes the query on
            // this thread, so outcome can be checked right after with no waiting.
            call.onReceive(LinkType2.RC2, "^DAPI:1\r\n".getBytes(StandardCharsets.UTF_8), 0);
        } finally {
            DeviceRegistry.INSTANCE.setDeviceType(before);
        }
        assertEquals(Arrays.asList("ok"), outcome);
    }

    @Test
    public void androidCallMatchesOnlyTheAnswerToItsCommand() {
        List<Object> outcome = new ArrayList<>();
        AndroidKeyCall call = new AndroidKeyCall();
        call.setErrorListener(e -> { outcome.add(e == null ? "ok" : e); return kotlin.Unit.INSTANCE; });
        // The command's last argument is empty; in replies it carries the result, with 1 as
        // success and 0 as failure, as the assertions below show.
        call.send(CommandCodec.INSTANCE.encodeArgs("GPIO", "SET", "/sys/fan", "1", ""));

        // Both replies must be ignored: this one is on the right link for a different path, and
        // the next is on the wrong link for the right path.
        call.onReceive(LinkType2.Android, CommandCodec.INSTANCE.encodeArgs("GPIO", "SET", "/sys/led", "1", "1"), 0);
        call.onReceive(LinkType2.RC, CommandCodec.INSTANCE.encodeArgs("GPIO", "SET", "/sys/fan", "1", "1"), 0);
        assertTrue(outcome.isEmpty());

        call.onReceive(LinkType2.Android, CommandCodec.INSTANCE.encodeArgs("GPIO", "SET", "/sys/fan", "1", "0"), 0);
        call.onReceive(LinkType2.Android, CommandCodec.INSTANCE.encodeArgs("GPIO", "SET", "/sys/fan", "1", "1"), 0);
        assertTrue(outcome.get(0) instanceof SkyException);
        assertEquals("ok", outcome.get(1));
    }

    @Test
    public void replyAfterAStrayHeaderByteIsStillDecoded() {
        List<byte[]> frames = new ArrayList<>();
        RCCmdDecoder2 decoder = new RCCmdDecoder2();
        decoder.setDataCallBack(new RCCmdDecoder2.DataCallBack() {
            // Only the first len bytes belong to the frame, so only those are kept.
            @Override public void onRCCmdData(byte[] buf, int len) { frames.add(Arrays.copyOf(buf, len)); }
            @Override public void onRCRXData(byte[] buf, int len) { }
        });
        byte[] reply = StandInRc.frame((byte) 0xA9, (byte) 1, (byte) 0);
        // line noise that happens to equal the header's first byte arrives just before the reply
        byte[] line = new byte[reply.length + 1];
        // The extra byte equals header[0], so the decoder first tries to start a frame there and
        // has to fall back to the real header one byte later.
        line[0] = DeviceConfig.INSTANCE.getHeader()[0];
        System.arraycopy(reply, 0, line, 1, reply.length);

        decoder.sendDataToDecode(line);
        assertEquals(1, frames.size());
        // the decoder hands over the frame without its trailing checksum
        assertTrue(Arrays.equals(Arrays.copyOf(reply, reply.length - 1), frames.get(0)));
    }
}
