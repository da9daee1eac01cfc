/*
 * Connects the pipeline layer to the G12G20 transport. The constructor obtains a key from
 * G12G20Manager, and that key then names this link in every status check and write. Connection and
 * data events arrive through the CommListener methods and are passed unchanged to the listener the
 * base Pipeline currently holds, or dropped when it holds none.
 */
package com.galbedex.rcsdk.common.pipeline;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.transport.G12G20Key;
import com.galbedex.rcsdk.transport.G12G20Manager;

public final class G12G20Pipeline extends Pipeline implements CommListener {
    private final G12G20Key g12G20Key;

    public G12G20Pipeline(int keyId, int keyIndex) {
        this.g12G20Key = G12G20Manager.INSTANCE.createKey(keyId, keyIndex);
    }

    public final G12G20Key getG12G20Key() {
        return this.g12G20Key;
    }

    @Override
    public PipelineType getPipelineType() {
        return PipelineType.G12G20;
    }

    @Override
    public boolean isConnected() {
        return G12G20Manager.INSTANCE.isConnected(this.g12G20Key);
    }

    @Override
    public void onConnectFail(SkyException e) {
        // The listener is read once into a local, so the null check and the call see the same
        // value even if it is replaced meanwhile.
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onConnectFail(e);
        }
    }

    @Override
    public void onConnectSuccess() {
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onConnectSuccess();
        }
    }

    @Override
    public void onDisconnect() {
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onDisconnect();
        }
    }

    @Override
    public void onReadData(byte[] data) {
        CommListener onCommListener = getOnCommListener();
        if (onCommListener != null) {
            onCommListener.onReadData(data);
        }
    }

    @Override
    public void writeData(byte[] data) {
        // There is no connection check here; the bytes go straight to G12G20Manager under this
        // key.
        G12G20Manager.INSTANCE.sendPayload(this.g12G20Key, data);
    }
}
