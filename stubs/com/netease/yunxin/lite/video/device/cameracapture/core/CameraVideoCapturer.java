// Stand-in for the NetEase RTC SDK's camera video capturer (device).
package com.netease.yunxin.lite.video.device.cameracapture.core;

public interface CameraVideoCapturer {
    interface MediaRecorderHandler {
        void onMediaRecorderSuccess();

        void onMediaRecorderError(String errorDescription);
    }
}
