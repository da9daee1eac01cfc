/*
 * Routes one TCP endpoint through CommHub. The constructor turns server address, port and two
 * flags into a CommPort key, and isConnected and writeData pass that key to CommHub. Connection
 * and data events reach the base Pipeline's listener unchanged when it is set and are dropped
 * otherwise.
 */
package com.galbedex.rcsdk.common.pipeline;

import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.transport.CommHub;
import com.galbedex.rcsdk.transport.CommPort;

public final class TCPPipeline extends Pipeline implements CommListener {
    private final CommPort tcpKey;

    public TCPPipeline(String serverIp, int serverPort, boolean enableFlag, boolean extraFlag) {
        // The two flags go to CommHub unchanged; their effect is decided there.
        this.tcpKey = CommHub.INSTANCE.createKey(serverIp, serverPort, enableFlag, extraFlag);
    }

    @Override
    public PipelineType getPipelineType() {
        return PipelineType.TCP;
    }

    public final CommPort getTCPKey() {
        return this.tcpKey;
    }

    @Override
    public boolean isConnected() {
        return CommHub.INSTANCE.isConnected(this.tcpKey);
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
        // Sends with no connection check of its own.
        CommHub.INSTANCE.sendPayload(this.tcpKey, data);
    }
}
