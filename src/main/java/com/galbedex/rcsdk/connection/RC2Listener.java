/*
 * Fans each RC2 buffer out to every registered endpoint: client links from DeviceRegistry first,
 * then channel links, each receiving the same array with its full length. H30Device installs it as
 * the ModemChannel's secondary listener in connect() when mode is not 2, next to
 * AirlinkSky2Listener, which does the same for AIRLINK_SKY2.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;

// 只在 onReadData 中把 RC2 数据分发给各端点；连接状态回调为空。
public final class RC2Listener implements CommListener {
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
        // A null buffer is ignored before the registry is read.
        if (bytes == null) {
            return;
        }

        Iterable<ClientEndpoint> clients = DeviceRegistry.INSTANCE.getClients();
        if (clients != null) {
            for (ClientEndpoint client : clients) {
                SkyLink link = client.getKeyCall();
                // Matching is per entry of getSupportedTypes(), so a duplicated RC2 entry delivers
                // the buffer twice, and a null client or channel list is skipped.
                for (LinkType2 supportedType : link.getSupportedTypes()) {
                    if (supportedType == LinkType2.RC2) {
                        link.onReceive(supportedType, bytes, bytes.length);
                    }
                }
            }
        }

        Iterable<ChannelEndpoint> channels = DeviceRegistry.INSTANCE.getChannels();
        if (channels != null) {
            for (ChannelEndpoint channel : channels) {
                for (LinkType2 supportedType : channel.getKeyCall().getSupportedTypes()) {
                    if (supportedType == LinkType2.RC2) {
                        channel.getKeyCall().onReceive(supportedType, bytes, bytes.length);
                    }
                }
            }
        }
    }
}
