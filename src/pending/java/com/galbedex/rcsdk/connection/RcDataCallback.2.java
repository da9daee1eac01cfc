package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.internal.RCCmdDecoder2;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;

/**
 * Receives decoded frames from RCCmdDecoder2 and fans them out as RC data to every registered link
 * that lists RC among its supported types.
 */
public final class RcDataCallback implements RCCmdDecoder2.DataCallBack {
    @Override
    public void onRCCmdData(byte[] cmdData, int len) {
        if (cmdData == null) {
            return;
        }

        Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
        if (clients != null) {
            for (ClientEndpoint client : clients) {
                SkyLink link = client.getLink();
                for (LinkType2 supportedType : link.getSupportedTypes()) {
                    if (supportedType == LinkType2.RC) {
                        // The len value from the decoder is passed on as given, not
                        // cmdData.length, so receivers must read only the first len bytes.
                        link.onReceive(supportedType, cmdData, len);
                    }
                }
            }
        }

        Iterable<ChannelEndpoint> channels = DeviceRegistry.INSTANCE.getChannels();
        // Unlike the client list above, there is no null check on channels here; a null result
        // throws a NullPointerException.
        for (ChannelEndpoint channel : channels) {
            for (LinkType2 supportedType : channel.getLink().getSupportedTypes()) {
                if (supportedType == LinkType2.RC) {
                    channel.getLink().onReceive(supportedType, cmdData, len);
                }
            }
        }
    }

    @Override
    public void onRCRXData(byte[] rxData, int len) {
    }
}
