/*
 * Turns a raw version reply into a string for the caller's callback and passes failures through
 * unchanged.
 */
package com.galbedex.rcsdk.connection;

import kotlin.text.Charsets;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.util.Logger2;

public final class VersionCallback implements CompletionCallbackWith<byte[]> {
    public final CompletionCallbackWith<String> callback;

    public VersionCallback(CompletionCallbackWith<String> completionCallbackWith) {
        this.callback = completionCallbackWith;
    }

    @Override
    public void onSuccess(byte[] frame) {
        try {
            // The byte after the command holds the payload length, and the payload follows it; for
            // example, with a 2-byte header and frame[3] = 5, frame[4..8] is copied.
            byte[] data = new byte[frame[DeviceConfig.INSTANCE.getHeader().length + 1]];
            System.arraycopy(frame, DeviceConfig.INSTANCE.getHeader().length + 2, data, 0, data.length);
            Logger2.getInstance().logDebug("GR03MCUUpgrade -- version " + new String(data, Charsets.UTF_8));
            callback.onSuccess(new String(data, Charsets.UTF_8));
        } catch (Exception e) {
            Logger2.getInstance().logDebug("GR03MCUUpgrade -- version err1 " + e);
            callback.onFailure(new ErrorException(e));

        }
    }

    @Override
    public void onFailure(SkyException skyException) {
        Logger2.getInstance().logDebug("GR03MCUUpgrade -- version err2 " + skyException);
        callback.onFailure(skyException);
    }
}
