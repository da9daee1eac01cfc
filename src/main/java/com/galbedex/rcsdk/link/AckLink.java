/*
 * Completes a pending request on the RC link when an acknowledgement frame arrives. onReceive
 * checks the command byte after the configured header, stores the frame with write, then reports
 * success or error from two status bytes. send forwards outgoing frames through the registered
 * DeviceApi on the first supported type.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;
import kotlin.jvm.internal.Intrinsics;

public final class AckLink extends BaseKeyCall {

    @Override
    public void onReceive(LinkType2 type, byte[] data, int len) {
        Intrinsics.checkNotNullParameter(type, "linkType");
        Intrinsics.checkNotNullParameter(data, "receiveData");
        try {
            DeviceConfig deviceConfig = DeviceConfig.instance;
            // The command byte sits right after the header; a frame no longer than the header
            // throws here and is reported through the catch as onError.
            byte command = data[deviceConfig.getHeader().length];
            if (command == -96 || command == -95) {
                write(data);
                byte[] status = new byte[2];
                System.arraycopy(data, deviceConfig.getHeader().length + 2, status, 0, 2);
                // Only the status pair 78, 79 reaches onError; every other pair, 79, 75 included,
                // calls onSuccess.
                if ((status[0] == 79 && status[1] == 75) || status[0] != 78 || status[1] != 79) {
                    onSuccess();
                } else {
                    onError(new SkyException(0, "ERROR"));
                }
            }
        } catch (Exception e) {
            onError(new SkyException(0, e.toString()));
        }
    }

    @Override
    public void send(byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        try {
            DeviceApi api = DeviceRegistry.instance.getDeviceApi();
            // With no device registered the frame is dropped silently and no callback fires.
            if (api == null) {
                return;
            }
            api.sendData(getSupportedTypes()[0], data);
        } catch (Exception e) {
            onError(new SkyException(0, e.toString()));
        }
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        return new LinkType2[]{LinkType2.RC};
    }
}
