/*
 * Listens on RC2 and completes on the first frame received, passing it to write and then
 * onSuccess; send transmits nothing.
 */
package com.galbedex.rcsdk.link;

import com.galbedex.rcsdk.common.error.SkyException;

public final class Rc2Link extends BaseKeyCall {
    @Override
    public void onReceive(LinkType2 linkType, byte[] receiveData, int extra) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(linkType, "linkType");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(receiveData, "receiveData");
        // Frames are accepted whatever their content; an exception from write or onSuccess is
        // reported through onError.
        try {
            write(receiveData);
            onSuccess();
        } catch (Exception e) {
            onError(new SkyException(0, e.toString()));
        }
    }

    @Override
    public void send(byte[] data) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public LinkType2[] getSupportedTypes() {
        return new LinkType2[]{LinkType2.RC2};
    }
}
