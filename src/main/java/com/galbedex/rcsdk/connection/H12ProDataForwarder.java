/*
 * Takes each complete RC command frame decoded from the H12 Pro serial port and passes it, with
 * the decoder's length, to every registered link that lists RC among its supported types. The
 * client endpoints from DeviceRegistry get it first, then the channel endpoints.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.internal.RCCmdDecoder2;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;

public final class H12ProDataForwarder implements RCCmdDecoder2.DataCallBack {
    @Override
    public void onRCCmdData(byte[] cmd, int length) {
        // Null frames are ignored. The client list is null-checked, but the channel list is
        // iterated as returned.
        if (cmd != null) {
            Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
            if (clients != null) {
                for (ClientEndpoint clientEndpoint : clients) {
                    SkyLink link = clientEndpoint.getKeyCall();
                    LinkType2[] supportedTypes = link.getSupportedTypes();
                    int typeCount = supportedTypes.length;
                    int i = 0;
                    // A link that lists RC more than once receives the same frame once for each
                    // entry.
                    while (i < typeCount) {
                        LinkType2 it = supportedTypes[i];
                        i++;
                        if (it == LinkType2.RC) {
                            link.onReceive(it, cmd, length);
                        }
                    }
                }
            }
            for (ChannelEndpoint channelEndpoint : DeviceRegistry.INSTANCE.getChannels()) {
                LinkType2[] supportedTypes2 = channelEndpoint.getKeyCall().getSupportedTypes();
                int typeCount2 = supportedTypes2.length;
                int i2 = 0;
                while (i2 < typeCount2) {
                    LinkType2 it2 = supportedTypes2[i2];
                    i2++;
                    if (it2 == LinkType2.RC) {
                        channelEndpoint.getKeyCall().onReceive(it2, cmd, length);
                    }
                }
            }
        }
    }

    /**
     * Frames delivered through this callback are discarded.
     */
    @Override
    public void onRCRXData(byte[] data, int length) {
    }
}
