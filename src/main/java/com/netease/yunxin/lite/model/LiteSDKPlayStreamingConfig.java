/*
 * Mirrors the public play-streaming settings in a form native code reads through getters marked
 * CalledByNative. Unlike NERtcPlayStreamingConfig it has no constructor that sets defaults.
 * streamingUrl therefore starts null and playOutDelay and reconnectTimeout start at 0, while the
 * three flags start false.
 */
package com.netease.yunxin.lite.model;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.yunxin.lite.annotation.Keep;

@Keep
public class LiteSDKPlayStreamingConfig {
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
    public boolean muteAudio = false;


    /**
     * 是否静音播流中的视频流。true：不播放视频流。false：（默认）播放视频流。
     */
    public boolean muteVideo = false;

    /**
     * 是否暂停播流。true：暂停播流。false：（默认）继续播流。
     */
    public boolean pausePullStream = false;

    @CalledByNative
    public boolean getMuteAudio() {
        return muteAudio;
    }

    @CalledByNative
    public boolean getMuteVideo() {
        return muteVideo;
    }

    @CalledByNative
    public boolean getPausePullStream() {
        return pausePullStream;
    }

    @CalledByNative
    public int getPlayOutDelay() {
        return playOutDelay;
    }

    /**
     * Returns 0 on a fresh object, which under the field's rule selects the integrated-edition
     * default. This differs from the 30000 ms that NERtcPlayStreamingConfig sets.
     */
    @CalledByNative
    public int getReconnectTimeout() {
        return reconnectTimeout;
    }

    /**
     * Returns null if no url was ever assigned.
     */
    @CalledByNative
    public String getStreamingUrl() {
        return streamingUrl;
    }

}
