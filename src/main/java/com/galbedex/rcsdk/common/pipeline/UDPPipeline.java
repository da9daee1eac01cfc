/*
 * Routes a UDP link through AirLinkManager, keyed by local port, remote address and port, and two
 * flags. Status checks and writes go to the manager with that key, and events are relayed to the
 * base Pipeline's listener when it is set. A second constructor taking a bit mask lets callers
 * leave out the flags, filling in defaults before calling the full constructor.
 */
package com.galbedex.rcsdk.common.pipeline;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.transport.AirLinkConnection;
import com.galbedex.rcsdk.transport.AirLinkManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UDPPipeline extends Pipeline implements CommListener {
    private final AirLinkConnection udpKey;

    public UDPPipeline(int localPort, String remoteIp, int remotePort, boolean enableFlag, boolean extraFlag) {
        // The key is created once here, and all later calls reuse it.
        this.udpKey = AirLinkManager.INSTANCE.createKey(localPort, remoteIp, remotePort, enableFlag, extraFlag);
    }

    @Override
    public PipelineType getPipelineType() {
        return PipelineType.UDP;
    }

    public final AirLinkConnection getUDPKey() {
        return this.udpKey;
    }

    @Override
    public boolean isConnected() {
        return AirLinkManager.INSTANCE.isConnected(this.udpKey);
    }

    @Override
    public void onConnectFail(SkyException e) {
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
        AirLinkManager.INSTANCE.sendPayload(this.udpKey, data);
    }

    // Default-argument constructor: bits of mask select the defaults true and false for the two flags.
    public UDPPipeline(int localPort, String remoteIp, int remotePort, boolean enableFlag, boolean extraFlag, int mask, DefaultConstructorMarker marker) {
        // Mask 24 sets both bits, so the call becomes this(localPort, remoteIp, remotePort, true,
        // false) whatever flags were passed. Mask 0 keeps both as given, and the marker argument
        // is never read.
        this(localPort, remoteIp, remotePort, (mask & 8) != 0 ? true : enableFlag, (mask & 16) != 0 ? false : extraFlag);
    }
}
