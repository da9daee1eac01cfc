package com.galbedex.yunlala.uavsdk.internal.link;

/**
 * A link that carries the SDK's bytes to the vehicle and back: the SDK writes with
 * {@link #writeData}, the link hands what it reads to its {@link LinkListener} through
 * {@link #onReadData} and tells it when it connects, fails or disconnects.
 */
public interface ILink {
    String getName();

    /**
     * args is whatever the link type needs. LinkManager passes the hangar parameters as a String
     * array.
     */
    void connect(Object args);

    void disconnect();

    boolean isConnected();

    void writeData(byte[] data);

    void setLinkListener(LinkListener listener);

    void onReadData(byte[] data);

    void onConnectSuccess();

    void onConnectFail(Throwable e);

    void onDisconnect();
}
