/*
 * Passes lines that AtLinkChannel reads from its secondary airlink port to every registered client
 * and channel SkyLink that supports LinkType2.AIRLINK_SKY. H20DeviceLink installs it as the
 * channel's secondary listener. Its connection callbacks do nothing.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;

public final class AirlinkSkyReceiver implements CommListener {
    @Override
    public void onConnectSuccess() {
    }

    @Override
    public void onConnectFail(SkyException error) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReadData(byte[] data) {
        // Null input is ignored. When AtLinkChannel.processLines feeds it, each chunk is one
        // non-empty line with its CRLF removed.
        if (data == null) {
            return;
        }

        Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
        if (clients != null) {
            for (ClientEndpoint item : clients) {
                SkyLink skyLink = item.getKeyCall();
                for (LinkType2 type2 : skyLink.getSupportedTypes()) {
                    if (type2 == LinkType2.AIRLINK_SKY) {
                        skyLink.onReceive(type2, data, data.length);
                    }
                }
            }
        }

        // Channels are matched the same way after clients. A null collection from DeviceRegistry
        // skips that group.
        Iterable<ChannelEndpoint> channels = DeviceRegistry.INSTANCE.getChannels();
        if (channels != null) {
            for (ChannelEndpoint item : channels) {
                for (LinkType2 type2 : item.getKeyCall().getSupportedTypes()) {
                    if (type2 == LinkType2.AIRLINK_SKY) {
                        item.getKeyCall().onReceive(type2, data, data.length);
                    }
                }
            }
        }
    }
}
