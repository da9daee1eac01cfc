/*
 * Receives decoded RC command frames from the RCCmdDecoder2 that H20DeviceLink creates, and
 * forwards each one to every client and channel SkyLink that supports LinkType2.RC. RX frames from
 * the decoder are not forwarded.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.internal.RCCmdDecoder2;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;

public final class RcDataCallback implements RCCmdDecoder2.DataCallBack {
    @Override
    public void onRCRXData(byte[] data, int length) {
    }

    @Override
    public void onRCCmdData(byte[] data, int length) {
        // Null frames are ignored. The length given by the decoder is passed on rather than
        // data.length, so the buffer may be longer than the frame.
        if (data == null) {
            return;
        }

        Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
        if (clients != null) {
            for (ClientEndpoint item : clients) {
                SkyLink skyLink = item.getKeyCall();
                for (LinkType2 type2 : skyLink.getSupportedTypes()) {
                    if (type2 == LinkType2.RC) {
                        skyLink.onReceive(type2, data, length);
                    }
                }
            }
        }

        // Channels receive the frame after clients, matched by the same RC type check.
        for (ChannelEndpoint item : DeviceRegistry.INSTANCE.getChannels()) {
            for (LinkType2 type2 : item.getKeyCall().getSupportedTypes()) {
                if (type2 == LinkType2.RC) {
                    item.getKeyCall().onReceive(type2, data, length);
                }
            }
        }
    }
}
