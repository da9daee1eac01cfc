package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.SDKManagerCallBack;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.link.LinkType2;

/**
 * Common control surface for a device. Data sent over a link that an implementation has not opened
 * may be dropped without error.
 */
public interface DeviceApi {
    // 返回当前设备类型
    DeviceType getDeviceType();

    /**
     * This callback receives device-level events such as onRcConnected and onRcDisconnect.
     */
    void setCallBack(SDKManagerCallBack changeListener);

    SDKManagerCallBack getCallBack();

    // 向指定物理链路发送数据
    // params: type 目标链路(RC/RC2/AIRLINK_SKY/AIRLINK_SKY2/AIRLINK_RC), data 要发送的字节
    void sendData(LinkType2 type, byte[] data);

    // 建立所有链路连接
    void connect();

    // 断开所有链路连接
    void disconnect();

    // 当前节点是否已连接
    // returns: true 已连接；false 未连接
    boolean isConnect();
}
