package com.galbedex.rcsdk.common.payload;

import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.rcsdk.async.CallbackDispatcher;
import com.galbedex.rcsdk.internal.payload.TopCameraCore;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Payload the C20's camera (its gimbal is C20Gimbal). Its own command set is not in the tree; the
 * C20 page's calls go out in the family's text protocol: photo, recording and the zoom level
 * through the #TPUD camera core (as C12 and C10 Pro), continuous zoom and focus as the Galbedex
 * controls send them (#TPUM ZMC/FCC: 01 in/near, 02 out/far, 00 stop). No day/night command is
 * known, so those calls fail through their callbacks. Raw data also passes both ways through
 * BasePayload.
 */
public final class C20Camera extends BasePayload {

    private final TopCameraCore topCameraCore = new TopCameraCore("C20") {
        @Override
        public boolean isConnected() {
            return C20Camera.this.isConnected();
        }

        @Override
        public void writeData(@NotNull String dataStr) {
            C20Camera.this.writeData(dataStr.getBytes(Charsets.UTF_8));
        }
    };

    public C20Camera(@NotNull PayloadIndexType payloadIndexType, @NotNull Pipeline pipeline, @NotNull String connectId) {
        super(payloadIndexType, pipeline, connectId);
    }

    @Override
    @NotNull
    public PayloadType getPayloadType() {
        return PayloadType.C20_CAMERA;
    }

    /** Replies go to the camera core, which matches them with the waiting requests. */
    @Override
    public void onReadData(@NotNull byte[] data) {
        topCameraCore.receiveData(new String(data, Charsets.UTF_8));
    }

    public final void takePicture(@Nullable CompletionCallback callback) {
        topCameraCore.takePicture(callback);
    }

    public final void startRecordVideo(@Nullable CompletionCallback callback) {
        topCameraCore.startRecordVideo(callback);
    }

    public final void stopRecordVideo(@Nullable CompletionCallback callback) {
        topCameraCore.stopRecordVideo(callback);
    }

    /** The zoom level the camera reports. */
    public final void getZoom(@NotNull CompletionCallbackWith<Integer> callback) {
        topCameraCore.getZoomRatios(callback);
    }

    public final void startZoomIn(@Nullable CompletionCallback callback) {
        sendMotion("#TPUM2wZMC01", callback);
    }

    public final void startZoomOut(@Nullable CompletionCallback callback) {
        sendMotion("#TPUM2wZMC02", callback);
    }

    public final void startFucusNear(@Nullable CompletionCallback callback) {
        sendMotion("#TPUM2wFCC01", callback);
    }

    public final void startFucusFar(@Nullable CompletionCallback callback) {
        sendMotion("#TPUM2wFCC02", callback);
    }

    /** Stops a continuous zoom or focus (both stop codes go out). */
    public final void stopZoomOrFucus(@Nullable CompletionCallback callback) {
        // The zoom stop goes out with no callback; the callback fires only after the focus stop is
        // written too.
        writeData(withChecksum("#TPUM2wZMC00"));
        sendMotion("#TPUM2wFCC00", callback);
    }

    public final void getDayNightMode(@NotNull CompletionCallbackWith<C20DayNightMode> callback) {
        // Fails through the dispatcher rather than throwing, with code 0, so callers get it as
        // they would any camera error.
        CallbackDispatcher.post(() -> callback.onFailure(new SkyException(0, "C20 day/night mode: command not known")));
    }

    public final void setDayNightMode(@NotNull C20DayNightMode mode, @Nullable CompletionCallback callback) {
        // With a null callback the call does nothing at all.
        if (callback != null) {
            CallbackDispatcher.post(() -> callback.onResult(new SkyException(0, "C20 day/night mode: command not known")));
        }
    }

    /** The command is written without waiting for a reply; the callback hears success once it went out. */
    private void sendMotion(String cmd, @Nullable CompletionCallback callback) {
        writeData(withChecksum(cmd));
        if (callback != null) {
            // Posted through the dispatcher, so the callback never runs inside this call.
            CallbackDispatcher.post(() -> callback.onResult(null));
        }
    }

    /** The family's checksum: the low byte of the byte sum, as two hex characters after the text. */
    private static byte[] withChecksum(String cmd) {
        // Byte addition wraps, keeping only the low eight bits: bytes that sum to 0x1A3 leave
        // 0xA3.
        byte sum = 0;
        for (byte b : cmd.getBytes(Charsets.UTF_8)) {
            sum = (byte) (sum + b);
        }
        // The checksum goes on as text, so the frame is the command plus two characters.
        return (cmd + String2ByteArrayUtils.byte2Hex(sum)).getBytes(Charsets.UTF_8);
    }
}
