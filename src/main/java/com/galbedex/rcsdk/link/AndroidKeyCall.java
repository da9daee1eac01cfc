/*
 * Carries a command over the Android link and matches its reply. send() decodes the outgoing bytes
 * with CommandCodec and remembers the command and its second argument. onReceive() then reports
 * success or an error only for a decoded reply that carries both. Any exception in either step
 * reaches the BaseKeyCall listener as a SkyException with code 0.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.ParsedCommand;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;
import com.galbedex.rcsdk.async.DeviceRegistry;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AndroidKeyCall extends BaseKeyCall {
    /**
     * Both stay null until send() decodes a command, and onReceive ignores every reply while
     * either is null.
     */
    public String expectedId;
    public String expectedTag;

    @Override
    public LinkType2[] getSupportedTypes() {
        return new LinkType2[]{LinkType2.Android};
    }

    @Override
    public void send(byte[] data) {
        Objects.requireNonNull(data, "data");
        try {
            CommandCodec codec = CommandCodec.INSTANCE;
            this.expectedId = codec.decode(data).getCmd();
            // A command with fewer than two arguments throws here, so nothing is sent and the
            // catch reports the error.
            this.expectedTag = codec.decode(data).getArgs()[1];
            DeviceApi dapi = DeviceRegistry.INSTANCE.getDeviceApi();
            // With no DeviceApi registered the data is not sent and no callback fires.
            if (dapi != null) {
                dapi.sendData(this.getSupportedTypes()[0], data);
            }

        } catch (Exception e) {
            this.onError(new SkyException(0, e.toString()));
        }
    }

    @Override
    public void onReceive(LinkType2 linkType, byte[] receiveData, int dataId) {
        Objects.requireNonNull(linkType, "linkType");
        Objects.requireNonNull(receiveData, "receiveData");
        String targetId = this.expectedId;
        String targetTag = this.expectedTag;
        if (targetId != null && targetTag != null && linkType == LinkType2.Android) {
            // The raw reply is stored before decoding, so receive() returns it even if it fails to
            // decode or answers another command.
            this.write(receiveData);

            try {
                ParsedCommand resp = CommandCodec.INSTANCE.decode(receiveData);
                // only the reply to the sent command counts; its fourth argument "1" means success
                if (Intrinsics.areEqual(resp.getCmd(), targetId) && Intrinsics.areEqual(resp.getArgs()[1], targetTag)) {
                    if (Intrinsics.areEqual(resp.getArgs()[3], "1")) {
                        this.onSuccess();
                    } else {
                        this.onError(new ErrorException());
                    }
                }

            } catch (Exception e) {
                this.onError(new SkyException(0, e.toString()));
            }
        }
    }
}
