package com.netease.yunxin.lite.model;

import com.netease.lava.webrtc.CalledByNative;

/**
 * RTC SDK 外部数据回调接口。
 */
public interface LiteSDKFrameObserver {

    /**
     * 视频数据回调
     */
    @CalledByNative
    void onFrame(LiteSDKVideoFrameInfo frame);


}
