/*
 * Receives the camera's current thermal palette and asks the payload to switch to the next value
 * in ThermalPalette's declaration order. A failed read passes its error straight to the wrapped
 * callback. After a successful read, that callback is handed on to the set request instead.
 */
package app.camera;

import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.rcsdk.common.payload.ThermalPalette;

import callbacks.AutoMcsKeyCallback;

public final class ThermalPaletteCallback implements CompletionCallbackWith {
    public final CompletionCallback callback;
    public final GalbedexCameraControl payloadHolder;

    public ThermalPaletteCallback(GalbedexCameraControl payloadHolder, CompletionCallback callback) {
        this.payloadHolder = payloadHolder;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object mode) {
        ThermalPalette thermalPalette = (ThermalPalette)mode;
        MyLogger.kLog().e("获取到当前调色板：" + thermalPalette);
        ThermalPalette[] palettes = ThermalPalette.values();
        // Index of the palette after the current one; wraps to 1 after the last.
        int nextIndex = 1;
        // position is the 1-based index of the palette just examined, so at a match it already
        // equals the 0-based index of the following value.
        int position = 0;

        for (ThermalPalette candidate : palettes) {
            ++position;
            if (thermalPalette == candidate) {
                // Example with five values: the current palette at index 4 gives position 5, which
                // is not below 5, so nextIndex becomes 1 and index 0 is skipped; an unmatched
                // palette also leaves 1.
                if (position >= palettes.length) {
                    nextIndex = 1;
                } else {
                    nextIndex = position;
                }
            }
        }

        CommonPayload commonPayload;
        MyLogger.kLog().e("获取到下个调色板：" + palettes[nextIndex] + ' ' + nextIndex);
        // When the holder has no payload, no request is sent and the wrapped callback is never
        // called.
        if ((commonPayload = this.payloadHolder.getPayload()) != null) {
            commonPayload.setThermalPalette(palettes[nextIndex], new AutoMcsKeyCallback(this.callback, 2));
        }
    }

    @Override
    public void onFailure(SkyException skyException) {
        MyLogger.kLog().e("获取调色板失败：" + skyException);
        CompletionCallback completionCallback = this.callback;
        if (completionCallback != null) {
            completionCallback.onResult(skyException);
        }
    }
}
