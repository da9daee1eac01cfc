/*
 * Passes byte chunks read from the airlink RC serial port to every registered client and channel
 * SkyLink that lists LinkType2.AIRLINK_RC among its supported types. H20DeviceLink attaches it to
 * the airlink RC port. Its connection callbacks only write log messages.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;
import com.galbedex.rcsdk.util.Logger2;

public final class AirlinkRcReceiver implements CommListener {
    @Override
    public void onConnectSuccess() {
        Logger2.getInstance().logDebug("H20无线模块串口打开成功");
    }

    @Override
    public void onConnectFail(SkyException error) {
        Logger2.getInstance().logDebug("H20无线模块串口打开失败" + error);
    }

    @Override
    public void onDisconnect() {
        Logger2.getInstance().logDebug("H20无线模块串口断开");
    }

    @Override
    public void onReadData(byte[] data) {
        // A null chunk is dropped before either registry is read.
        if (data == null) {
            return;
        }

        // Clients are served before channels. If DeviceRegistry returns null for either
        // collection, that group is skipped instead of failing.
        Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
        if (clients != null) {
            for (ClientEndpoint item : clients) {
                SkyLink skyLink = item.getKeyCall();
                // Each match gets the whole chunk with data.length as its size. A link that lists
                // AIRLINK_RC more than once receives the same chunk once per listing.
                for (LinkType2 type2 : skyLink.getSupportedTypes()) {
                    if (type2 == LinkType2.AIRLINK_RC) {
                        skyLink.onReceive(type2, data, data.length);
                    }
                }
            }
        }

        Iterable<ChannelEndpoint> channels = DeviceRegistry.INSTANCE.getChannels();
        if (channels != null) {
            for (ChannelEndpoint item : channels) {
                for (LinkType2 type2 : item.getKeyCall().getSupportedTypes()) {
                    if (type2 == LinkType2.AIRLINK_RC) {
                        item.getKeyCall().onReceive(type2, data, data.length);
                    }
                }
            }
        }
    }
}
