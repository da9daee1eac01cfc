/*
 * Frame object that native code creates through the private no-arg constructor and then fills
 * field by field through the setters marked CalledByNative. It inherits the frame fields of
 * NERtcVideoFrameInfo and adds an int mediaType, which hides the inherited enum field of the same
 * name.
 */
package com.netease.yunxin.lite.model;

import com.netease.lava.nertc.sdk.video.NERtcVideoFrameInfo;
import com.netease.lava.webrtc.CalledByNative;

import java.nio.ByteBuffer;

public class LiteSDKVideoFrameInfo extends NERtcVideoFrameInfo {
    /**
     * 媒体流类型，默认为2
     */
    public int mediaType;

    /**
     * Sets the int mediaType to 2. The inherited enum mediaType is set to the main stream
     * separately, by the parent's initialiser and constructor.
     */
    @CalledByNative
    private LiteSDKVideoFrameInfo() {
        mediaType = 2;
    }

    /**
     * Keeps the given buffer reference; no copy is made here.
     */
    @CalledByNative
    public void setData(ByteBuffer value) {
        data = value;
    }

    @CalledByNative
    public void setHeight(int value) {
        height = value;
    }

    /**
     * Sets the inherited isPlayStreaming flag, even though the setter's name differs from the
     * field's.
     */
    @CalledByNative
    public void setIsPlayingStream(boolean value) {
        isPlayStreaming = value;
    }

    @CalledByNative
    public void setLength(long value) {
        length = value;
    }

    /**
     * Writes only the int field. The parent's enum mediaType, and the parent's toString that
     * prints it, are not affected.
     */
    @CalledByNative
    public void setMediaType(int value) {
        mediaType = value;
    }

    @CalledByNative
    public void setOffset(long[] value) {
        offset = value;
    }

    @CalledByNative
    public void setPlaneCount(int value) {
        PlaneCount = value;
    }

    @CalledByNative
    public void setRotation(int value) {
        rotation = value;
    }

    @CalledByNative
    public void setStreamId(String value) {
        streamId = value;
    }

    @CalledByNative
    public void setStride(int[] value) {
        stride = value;
    }

    @CalledByNative
    public void setTimestampMs(long value) {
        timestampMs = value;
    }

    @CalledByNative
    public void setUid(long value) {
        uid = value;
    }

    @CalledByNative
    public void setWidth(int value) {
        width = value;
    }

}
