/*
 * Fans each AIRLINK_SKY2 buffer out to every registered endpoint: all client links from
 * DeviceRegistry first, then all channel links, each receiving the same array with its full
 * length. H30Device installs it as the ModemChannel's main listener in connect() when mode is not
 * 2.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;

// 只在 onReadData 中把 AIRLINK_SKY2 数据分发给各端点；连接状态回调为空。
public final class AirlinkSky2Listener implements CommListener {
    @Override
    public void onConnectSuccess() {
    }

    @Override
    public void onConnectFail(SkyException e) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onReadData(byte[] bytes) {
        // A null buffer is dropped before any endpoint is touched.
        if (bytes == null) {
            return;
        }

        Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
        if (clients != null) {
            for (ClientEndpoint client : clients) {
                SkyLink link = client.getKeyCall();
                // Matching is per array entry, so a link that lists AIRLINK_SKY2 twice gets the
                // buffer twice, and a link that lacks it gets nothing.
                for (LinkType2 supportedType : link.getSupportedTypes()) {
                    if (supportedType == LinkType2.AIRLINK_SKY2) {
                        link.onReceive(supportedType, bytes, bytes.length);
                    }
                }
            }
        }

        // A null list from the registry is skipped here as well.
        Iterable<ChannelEndpoint> channels = DeviceRegistry.INSTANCE.getChannels();
        if (channels != null) {
            for (ChannelEndpoint channel : channels) {
                for (LinkType2 supportedType : channel.getKeyCall().getSupportedTypes()) {
                    if (supportedType == LinkType2.AIRLINK_SKY2) {
                        channel.getKeyCall().onReceive(supportedType, bytes, bytes.length);
                    }
                }
            }
        }
    }
}
