/*
 * Delivers command frames decoded from the serial port to every registered client and channel
 * link. onRCCmdData passes the data and its decoded length to each SkyLink's onReceive once per RC
 * entry in that link's supported types, clients first and then channels. onRCRXData discards its
 * input.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.internal.RCCmdDecoder2;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;

public final class DecoderCallback implements RCCmdDecoder2.DataCallBack {
    @Override
    public void onRCCmdData(byte[] data, int length) {
        // A null frame is dropped, while a null client list skips only the client pass.
        if (data != null) {
            Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
            if (clients != null) {
                for (ClientEndpoint client : clients) {
                    SkyLink linkDispatcher = client.getKeyCall();
                    for (LinkType2 linkType : linkDispatcher.getSupportedTypes()) {
                        if (linkType == LinkType2.RC) {
                            // The decoder's length is passed rather than data.length, so only that
                            // leading part of the buffer counts.
                            linkDispatcher.onReceive(linkType, data, length);
                        }
                    }
                }
            }

            for (ChannelEndpoint channel : DeviceRegistry.INSTANCE.getChannels()) {
                SkyLink link = channel.getKeyCall();
                for (LinkType2 linkType : link.getSupportedTypes()) {
                    if (linkType == LinkType2.RC) {
                        channel.getKeyCall().onReceive(linkType, data, length);
                    }
                }
            }
        }
    }

    @Override
    public void onRCRXData(byte[] data, int length) {
    }
}
