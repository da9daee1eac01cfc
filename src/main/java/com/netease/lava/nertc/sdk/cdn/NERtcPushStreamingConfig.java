/*
 * Pairs a push url with the room info for the mixed stream. The no-arg constructor gives an empty
 * url and a fresh room info object, and toString nests the room info's own toString.
 */
package com.netease.lava.nertc.sdk.cdn;

/**
 * 旁路推流配置对象
 */
public class NERtcPushStreamingConfig {
    /**
     * 直播推流地址,不支持中文
     */
    public String streamingUrl;

    /**
     * 生成合流的频道信息，uid 和 使用合流 token 生成用的 uid 保持一致
     */
    public NERtcStreamingRoomInfo streamingRoomInfo;



    public NERtcPushStreamingConfig() {
        this.streamingUrl = "";
        this.streamingRoomInfo = new NERtcStreamingRoomInfo();
    }

    /**
     * Keeps the given room info by reference, so later changes the caller makes to that object
     * show through this config.
     */
    public NERtcPushStreamingConfig(String streamingUrl, NERtcStreamingRoomInfo streamingRoomInfo) {
        this.streamingUrl = streamingUrl;
        this.streamingRoomInfo = streamingRoomInfo;
    }

    @Override
    public String toString() {
        return "NERtcPushStreamingConfig{" +
                "streamingUrl='" + streamingUrl + '\'' +
                ", streamingRoomInfo=" + streamingRoomInfo +
                '}';
    }
}
