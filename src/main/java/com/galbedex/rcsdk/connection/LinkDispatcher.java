/*
 * Base for device API implementations that hands one incoming byte payload of a given link type to
 * each registered client endpoint, and then each channel endpoint, whose link lists that type
 * among its supported types. It also stores the SDK callback exposed through getCallBack and
 * setCallBack.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.SDKManagerCallBack;
import com.galbedex.rcsdk.async.ChannelEndpoint;
import com.galbedex.rcsdk.async.ClientEndpoint;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.link.LinkType2;
import com.galbedex.rcsdk.link.SkyLink;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public abstract class LinkDispatcher implements DeviceApi {

    public SDKManagerCallBack callback;
    @Override
    public SDKManagerCallBack getCallBack() { return this.callback; }
    @Override
    public void setCallBack(SDKManagerCallBack cb) { this.callback = cb; }
    /**
     * 将数据分发给支持该链路类型的所有链路
     */
    public final void dispatch(LinkType2 linkType, byte[] data) {
        Iterable it;
        Iterator iterator;
        LinkType2[] linkTypeArr;
        SkyLink link;
        Intrinsics.checkNotNullParameter(linkType, "linkType");
        Intrinsics.checkNotNullParameter(data, "data");


        // A null client collection is skipped, whereas the channel collection below is used
        // without a null check.
        it = DeviceRegistry.instance.getClients();
        if (it != null) {
            iterator = (Iterator) it.iterator();
            while (iterator.hasNext()) {
                ClientEndpoint client = (ClientEndpoint) iterator.next();
                link = client.getKeyCall();
                linkTypeArr = link.getSupportedTypes();
                int len = linkTypeArr.length;
                int i = 0;
                // onReceive runs once per matching entry, so a type listed twice in
                // getSupportedTypes delivers the payload twice.
                while (i < len) {
                    LinkType2 type = linkTypeArr[i];
                    i++;
                    if (type == linkType) {
                        // The same array instance goes to every receiver, along with its full
                        // length.
                        link.onReceive(type, data, data.length);
                    }
                }
            }
        }

        // Channels are served only after all clients.
        it = DeviceRegistry.instance.getChannels();
        iterator = it.iterator();
        while (iterator.hasNext()) {
            ChannelEndpoint channel = (ChannelEndpoint) iterator.next();
            linkTypeArr = channel.getKeyCall().getSupportedTypes();
            int len = linkTypeArr.length;
            int i = 0;
            while (i < len) {
                LinkType2 type = linkTypeArr[i];
                i++;
                if (type == linkType) {
                    channel.getKeyCall().onReceive(type, data, data.length);
                }
            }
        }
    }
}
