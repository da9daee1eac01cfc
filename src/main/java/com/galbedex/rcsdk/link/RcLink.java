/*
 * Sends binary frames on RC and matches replies by the byte just after the header. send saves that
 * byte and transmits. onReceive ignores frames whose byte at that offset differs, then judges
 * success from the two bytes two positions further on.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.DeviceApi;

public class RcLink extends BaseKeyCall {
    /**
     * Code byte saved by the last send; 0 before any send.
     */
    public byte replyCode;

    @Override
    public void onReceive(LinkType2 linkType, byte[] receiveData, int extra) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkType, "linkType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiveData, "receiveData");
        try {
            int offset = DeviceConfig.instance.getHeader().length;
            if (receiveData[offset] == this.replyCode) {
                write(receiveData);
                byte[] payload = new byte[2];
                // The status pair starts two bytes after the code position, so a matching frame
                // shorter than header length + 4 throws and goes to onError.
                System.arraycopy(receiveData, DeviceConfig.instance.getHeader().length + 2, payload, 0, 2);
                boolean isOk = (payload[0] == 79 && payload[1] == 75);
                boolean isErr = (payload[0] == 78 && payload[1] == 79);
                // Only the pair (78, 79) fails; (79, 75) and any other two bytes count as success.
                if (isOk || !isErr) {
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
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        try {
            int offset = DeviceConfig.instance.getHeader().length;
            this.replyCode = data[offset];
            DeviceApi api = DeviceRegistry.INSTANCE.getDeviceApi();
            // Throws when no device API is registered, and the catch turns that into onError.
            kotlin.jvm.internal.Intrinsics.checkNotNull(api);
            api.sendData(getSupportedTypes()[0], data);
        } catch (Exception e) {
            onError(new SkyException(0, e.toString()));
        }
    }

    @Override
    public long getTimeout() {
        return 1500;
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        return new LinkType2[]{LinkType2.RC};
    }
}
