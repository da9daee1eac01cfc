/*
 * Converts each lite SDK video frame into an NERtcVideoFrameInfo and passes it to the wrapped
 * NERtcFrameObserver. For each frame it picks the play-streaming callback or the remote-frame
 * callback based on the frame's isPlayStreaming flag.
 */
package com.netease.lava.nertc.impl.wrapper;

import com.netease.lava.nertc.sdk.video.NERtcFrameObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrameInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.yunxin.lite.model.LiteSDKFrameObserver;
import com.netease.yunxin.lite.model.LiteSDKVideoFrameInfo;

public class NERtcFrameObserverWrapper implements LiteSDKFrameObserver {

    private final NERtcFrameObserver observer;

    public NERtcFrameObserverWrapper(NERtcFrameObserver liteFrameObserver) {
        this.observer = liteFrameObserver;
    }

    @Override
    public void onFrame(LiteSDKVideoFrameInfo videoFrame) {
        // With no observer, the frame is dropped before any conversion work.
        if(observer == null){
            return;
        }

        // A new info object is built for each frame, and the plain fields are assigned one by one
        // from the incoming frame.
        NERtcVideoFrameInfo info = new NERtcVideoFrameInfo();
        info.data = videoFrame.data;
        info.uid = videoFrame.uid;
        info.streamId = videoFrame.streamId;
        info.height = videoFrame.height;
        info.width = videoFrame.width;
        info.length = videoFrame.length;
        info.offset = videoFrame.offset;
        info.PlaneCount = videoFrame.PlaneCount;
        info.stride = videoFrame.stride;
        info.timestampMs = videoFrame.timestampMs;
        info.rotation = videoFrame.rotation;

        // A numeric mediaType of 2, 3, 4 or 5 maps to the main, sub, third or fourth stream type.
        // For any other value, info.mediaType is not assigned here.
        if(videoFrame.mediaType == 2){
            info.mediaType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        }
        else if(videoFrame.mediaType == 3){
            info.mediaType = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        }
        else if(videoFrame.mediaType == 4){
            info.mediaType = NERtcVideoStreamType.kNERtcVideoStreamTypeThird;
        }
        else if(videoFrame.mediaType == 5){
            info.mediaType = NERtcVideoStreamType.kNERtcVideoStreamTypeFourth;
        }

        // isPlayStreaming is copied from the incoming frame, so the branch follows the frame's source.
        info.isPlayStreaming = videoFrame.isPlayStreaming;
        if(info.isPlayStreaming){
            observer.onPlayStreamingVideoFrame(info);
        }else {
            observer.onRemoteVideoFrame(info);
        }
    }
}
