/*
 * Public-field settings for multi-path transport: whether it is on, the path mode, the RTT
 * threshold for switching, and RED redundancy and RTX options for audio and video. Fields start at
 * their declared defaults, so a freshly built object uses switch mode with a 500 ms threshold and
 * all RED and RTX options off.
 */
package com.netease.lava.nertc.sdk;

public class NERtcMultiPathOption {

    /**
     * 是否开启多线路传输模式。
     */
    public boolean enableMediaMultiPath;

    /**
     * 传输模式 (默认 MULTI_PATH_MEDIA_MODE_SWITCH)
     */
    public NERtcMultiPathMediaMode mediaMode = NERtcMultiPathMediaMode.MULTI_PATH_MEDIA_MODE_SWITCH;

    /**
     * 多线路切换的rtt阈值，单位 ms，默认为500
     */
    public int badRttThreshold = 500;

    /**
     * 是否使用red冗余传输音频 (默认false)
     */
    public boolean redAudioPacket = false;

    /**
     * 是否对音频red冗余包发生丢包时使用rtx重传 (默认false)
     */
    public boolean redAudioRtxPacket = false;

    /**
     * 是否使用red冗余传输video (默认false)
     */
    public boolean redVideoPacket = false;

    /**
     * 是否对video red冗余包发生丢包时使用rtx重传 (默认false)
     */
    public boolean redVideoRtxPacket = false;

    /**
     * Chooses between sending over several links at once with redundancy and switching links by
     * RTT.
     */
    public enum NERtcMultiPathMediaMode {

        /**
         * red 冗余模式，多条链路同时发送
         */
        MULTI_PATH_MEDIA_MODE_RED,
        /**
         * 按 rtt 切换链路传输
         */
        MULTI_PATH_MEDIA_MODE_SWITCH
    }

    /**
     * Lists every field, printing mediaMode by its enum constant name under the key media_mode.
     */
    @Override
    public String toString() {
        return "NERtcMultiPathOption{" +
                "enableMediaMultiPath=" + enableMediaMultiPath +
                ", media_mode=" + mediaMode +
                ", badRttThreshold=" + badRttThreshold +
                ", redAudioPacket=" + redAudioPacket +
                ", redAudioRtxPacket=" + redAudioRtxPacket +
                ", redVideoPacket=" + redVideoPacket +
                ", redVideoRtxPacket=" + redVideoRtxPacket +
                '}';
    }
}
