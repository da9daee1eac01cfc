/*
 * Collects the multipath transport options as public fields for the caller to fill. Each one is
 * exposed through a getter marked CalledByNative so native code can read it. No field has an
 * initialiser, so an untouched object means multipath off, mediaMode 0 (the dual-path mode),
 * badRttThreshold 0 and every RED flag false.
 */
package com.netease.yunxin.lite.model;

import com.netease.lava.webrtc.CalledByNative;

/**
 * 多路径配置参数
 */
public class LiteSDKMultiPathOption {

    // 是否开启多路径
    public boolean enableMultiPath;

    // 媒体模式 0表示双路径模式（主备用路径独立选路拥塞控制），1表示单路径模式（仅使用主路径）
    public int mediaMode;

    // rtt(ms)大于该值的路径为劣质路径，不参与双路径模式的选路，取值>= 100
    public int badRttThreshold;

    // 是否开启RED音频包  true:开 false:不开
    public boolean redAudioPacket;

    // 是否开启RED音频RTX  true:开 false:不开
    public boolean redAudioRtxPacket;

    // 是否开启RED视频包  true:开 false:不开
    public boolean redVideoPacket;

    // 是否开启RED视频RTX  true:开 false:不开
    public boolean redVideoRtxPacket;

    /**
     * Returns the value as set, with no clamp to the documented minimum of 100. For example 80
     * passes through unchanged.
     */
    @CalledByNative
    public int getBadRttThreshold() {
        return badRttThreshold;
    }

    /**
     * 0 and 1 are the two documented modes. Any other int is returned as is.
     */
    @CalledByNative
    public int getMediaMode() {
        return mediaMode;
    }

    @CalledByNative
    public boolean isEnableMultiPath() {
        return enableMultiPath;
    }

    @CalledByNative
    public boolean isRedAudioPacket() {
        return redAudioPacket;
    }

    @CalledByNative
    public boolean isRedAudioRtxPacket() {
        return redAudioRtxPacket;
    }

    @CalledByNative
    public boolean isRedVideoPacket() {
        return redVideoPacket;
    }

    @CalledByNative
    public boolean isRedVideoRtxPacket() {
        return redVideoRtxPacket;
    }

    @Override
    public String toString() {
        // Prints every field, in declaration order.
        return "LiteSDKMultiPathOption{" +
                "enableMultiPath='" + enableMultiPath + '\'' +
                ", mediaMode=" + mediaMode + '\'' +
                ", badRttThreshold=" + badRttThreshold +
                ", redAudioPacket=" + redAudioPacket +
                ", redAudioRtxPacket=" + redAudioRtxPacket +
                ", redVideoPacket=" + redVideoPacket +
                ", redVideoRtxPacket=" + redVideoRtxPacket +
                '}';
    }
}
