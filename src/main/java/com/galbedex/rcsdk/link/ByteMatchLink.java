/*
 * Pairs each outgoing RC frame with its reply. send records the frame's command byte in
 * expectedHeader, and onReceive accepts only incoming frames whose command byte matches, storing
 * them and deciding success from two status bytes. The field is overwritten on every send, so only
 * the latest request is awaited.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;
import kotlin.jvm.internal.Intrinsics;

public class ByteMatchLink extends BaseKeyCall {

    /**
     * Command byte the next reply must carry; set by send, read by onReceive.
     */
    public byte expectedHeader;

    @Override
    public void onReceive(LinkType2 type, byte[] data, int len) {
        Intrinsics.checkNotNullParameter(type, "linkType");
        Intrinsics.checkNotNullParameter(data, "receiveData");
        try {
            DeviceConfig deviceConfig = DeviceConfig.instance;
            if (data[deviceConfig.getHeader().length] == this.expectedHeader) {
                write(data);
                byte[] status = new byte[2];
                System.arraycopy(data, deviceConfig.getHeader().length + 2, status, 0, 2);
                // Status is read two bytes past the command byte; only 78, 79 yields onError, and
                // any other pair yields onSuccess.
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
            byte value = data[DeviceConfig.instance.getHeader().length];
            // A request with command -94 expects its reply under -30 instead of the same byte.
            if (value == -94) {
                this.expectedHeader = (byte) -30;
            } else {
                this.expectedHeader = value;
            }
            DeviceApi api = DeviceRegistry.instance.getDeviceApi();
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
        // Runs on every call, and send calls this method, so each send refreshes the registry
        // before transmitting.
        DeviceRegistry.instance.refresh();
        return new LinkType2[]{LinkType2.RC};
    }
}
