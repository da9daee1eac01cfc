/*
 * Fans raw AirLink RC bytes out to every registered client and channel link. onReadData walks
 * DeviceRegistry's clients, then its channels, and hands the whole array to each SkyLink's
 * onReceive once for every AIRLINK_RC entry in that link's supported types. The connect, fail and
 * disconnect callbacks do nothing.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;

public final class AirlinkDataListener implements CommListener {
    @Override
    public void onConnectFail(SkyException e) {
    }

    @Override
    public void onConnectSuccess() {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReadData(byte[] data) {
        // A null read is dropped, and the full array length is passed on as the data length, since
        // this callback receives no separate length.
        if (data == null) return;
        Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
        // A null client list skips straight to the channel pass.
        if (clients != null) {
            for (ClientEndpoint client : clients) {
                SkyLink linkDispatcher = client.getKeyCall();
                for (LinkType2 linkType : linkDispatcher.getSupportedTypes()) {
                    if (linkType == LinkType2.AIRLINK_RC) {
                        linkDispatcher.onReceive(linkType, data, data.length);
                    }
                }
            }
        }

        Iterable<ChannelEndpoint> channels = DeviceRegistry.INSTANCE.getChannels();
        if (channels != null) {
            for (ChannelEndpoint channel : channels) {
                SkyLink link = channel.getKeyCall();
                for (LinkType2 linkType : link.getSupportedTypes()) {
                    if (linkType == LinkType2.AIRLINK_RC) {
                        channel.getKeyCall().onReceive(linkType, data, data.length);
                    }
                }
            }
        }
    }
}
