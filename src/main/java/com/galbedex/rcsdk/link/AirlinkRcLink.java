/*
 * Sends a codec-encoded command over AIRLINK_RC and completes when a reply with the same command
 * name arrives. send decodes the outgoing frame and keeps its name. onReceive decodes each
 * incoming frame and ignores those with another name. For a match it reads the first argument as a
 * status: 1 means success and anything else an error.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;

public final class AirlinkRcLink extends BaseKeyCall {
    /**
     * Command name from the last send; empty until send runs.
     */
    public String expectedCommand = "";

    @Override
    public void onReceive(LinkType2 linkType, byte[] receiveData, int extra) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkType, "linkType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiveData, "receiveData");
        try {
            ParsedCommand parsed = CommandCodec.INSTANCE.decode(receiveData);
            if (kotlin.jvm.internal.Intrinsics.areEqual(parsed.getCmd(), expectedCommand)) {
                write(receiveData);
                // A missing first argument or non-numeric text throws here and ends the call in
                // onError.
                int status = Integer.parseInt(parsed.getArgs()[0]);
                if (status == 1) {
                    onSuccess();
                } else {
                    onError(new SkyException(0, "ERROR"));
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            onError(new SkyException(0, message != null ? message : ""));
        }
    }

    @Override
    public void send(byte[] data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        ParsedCommand parsed = CommandCodec.INSTANCE.decode(data);
        this.expectedCommand = parsed.getCmd();
        DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
        // With no device API registered the frame is dropped silently, yet expectedCommand already
        // holds the new name.
        if (api != null) {
            api.sendData(getSupportedTypes()[0], data);
        }
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        return new LinkType2[]{LinkType2.AIRLINK_RC};
    }
}
