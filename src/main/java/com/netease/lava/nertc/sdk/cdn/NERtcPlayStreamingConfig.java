/*
 * Holds the settings for playing a standard live CDN stream. Each of the three constructors
 * assigns every field. The shorter ones fill in a 30000 ms reconnect timeout, the no-arg one also
 * fills in an empty url and a 2000 ms play-out delay, and all mute and pause flags start false.
 */
package com.netease.lava.nertc.sdk.cdn;

/**
 * 标准直播CDN播放配置对象
 */
public class NERtcPlayStreamingConfig {
    /**
     * 标准直播CDN播流地址，供客户播放
     */
    public String streamingUrl;

    /**
     * 客户期望的标准直播CDN播流端缓存的队列深度，单位 ms。播流端实际缓存队列深度会在 playOutDelay 设置值的基础上做优化
     */
    public int playOutDelay;

    /**
     * 标准直播CDN重连超时时间，传 -1  或不传为专业版默认，传 0 为集成版默认，其他值为超时毫秒数。
     */
    public int reconnectTimeout;

    /**
     * 是否静音播流中的音频流。true：不播放音频流。false：（默认）播放音频流。调用 NERtcCallEx 的 setAudioProfile 必须传 kNERtcAudioProfileStandardExtend 才生效。
     */
    public boolean muteAudio;


    /**
     * 是否静音播流中的视频流。true：不播放视频流。false：（默认）播放视频流。
     */
    public boolean muteVideo;

    /**
     * 是否暂停播流。true：暂停播流。false：（默认）继续播流。
     */
    public boolean pausePullStream;


    /**
     * Defaults are an empty url rather than null, a 2000 ms buffer depth, a 30 s reconnect
     * timeout, both audio and video played, and pulling not paused.
     */
    public NERtcPlayStreamingConfig() {
        streamingUrl = "";
        playOutDelay = 2000;
        reconnectTimeout = 30 * 1000;
        muteAudio = false;
        muteVideo = false;
        pausePullStream = false;
    }

    /**
     * Stores the url and delay as given, so a null url stays null, and fixes the reconnect timeout
     * at 30 * 1000 = 30000 ms.
     */
    public NERtcPlayStreamingConfig(String streamingUrl, int playOutDelay) {
        this.streamingUrl = streamingUrl;
        this.playOutDelay = playOutDelay;
        this.reconnectTimeout = 30 * 1000;
        muteAudio = false;
        muteVideo = false;
        pausePullStream = false;
    }

    /**
     * Passes reconnectTimeout through unchanged, so -1 or 0 can be given here to select the
     * defaults described on that field.
     */
    public NERtcPlayStreamingConfig(String streamingUrl, int playOutDelay, int reconnectTimeout) {
        this.streamingUrl = streamingUrl;
        this.playOutDelay = playOutDelay;
        this.reconnectTimeout = reconnectTimeout;
        muteAudio = false;
        muteVideo = false;
        pausePullStream = false;
    }

    @Override
    public String toString() {
        // Prints only the url and the play-out delay. The timeout and the three flags do not
        // appear in the output.
        return "NERtcPlayStreamingConfig{" +
                "streamingUrl='" + streamingUrl + '\'' +
                ", playOutDelay=" + playOutDelay +
                '}';
    }
}
