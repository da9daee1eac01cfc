package com.galbedex.rcsdk.common;

/**
 * Socket tuning the app may give the SDK (RCSDKManager.setConfig). A null or non-positive value
 * keeps the default: the system's socket buffers, 1024-byte TCP and 4096-byte UDP reads.
 */
public class SDKConfig implements Cloneable {

    /**
     * Integer, so null can mean unset; the int read sizes below use 0 instead.
     */
    private Integer tcpSocketReceiveBufferSize;
    private Integer tcpSocketSendBufferSize;
    private Integer udpSocketReceiveBufferSize;
    private Integer udpSocketSendBufferSize;
    /**
     * 0 by default, which keeps the 1024-byte TCP read.
     */
    private int tcpReadBuffSize;
    private int udpReadBuffSize;

    public Integer getTcpSocketReceiveBufferSize() {
        return tcpSocketReceiveBufferSize;
    }

    public void setTcpSocketReceiveBufferSize(Integer size) {
        this.tcpSocketReceiveBufferSize = size;
    }

    public Integer getTcpSocketSendBufferSize() {
        return tcpSocketSendBufferSize;
    }

    public void setTcpSocketSendBufferSize(Integer size) {
        this.tcpSocketSendBufferSize = size;
    }

    public Integer getUdpSocketReceiveBufferSize() {
        return udpSocketReceiveBufferSize;
    }

    public void setUdpSocketReceiveBufferSize(Integer size) {
        this.udpSocketReceiveBufferSize = size;
    }

    public Integer getUdpSocketSendBufferSize() {
        return udpSocketSendBufferSize;
    }

    public void setUdpSocketSendBufferSize(Integer size) {
        this.udpSocketSendBufferSize = size;
    }

    public int getTcpReadBuffSize() {
        return tcpReadBuffSize;
    }

    public void setTcpReadBuffSize(int size) {
        this.tcpReadBuffSize = size;
    }

    public int getUdpReadBuffSize() {
        return udpReadBuffSize;
    }

    public void setUdpReadBuffSize(int size) {
        this.udpReadBuffSize = size;
    }

    @Override
    public SDKConfig clone() throws CloneNotSupportedException {
        // A field copy suffices: Integer and int values are immutable, so the clone shares nothing
        // changeable.
        return (SDKConfig) super.clone();
    }
}
