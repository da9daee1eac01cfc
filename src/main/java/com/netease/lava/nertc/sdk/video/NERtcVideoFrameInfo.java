/*
 * Carries one raw video frame together with its layout and origin. data holds the bytes, length
 * gives their count, and PlaneCount, offset and stride describe each plane as a byte offset and a
 * bytes-per-row size. Width, height and rotation describe the picture, and uid, streamId and
 * timestampMs say whose frame it is and when.
 */
package com.netease.lava.nertc.sdk.video;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 视频数据
 */
public class NERtcVideoFrameInfo {


    /**
     * 视频流类型
     */
    public  NERtcVideoStreamType mediaType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;

    /**
     * 用户ID
     */
    public long uid;

    /**
     * 流ID
     */
    public String streamId;

    /**
     * 帧的时间戳（单位毫秒）
     */
    public long timestampMs;

    /**
     * 视频裸数据
     */
    public ByteBuffer data;

    /**
     * 帧buffer的实际长度，单位字节
     */
    public long length;

    /**
     * 视频帧通道数
     */
    public int PlaneCount;

    /**
     * 相对指针的偏移值（单位字节）
     */
    public long[] offset;

    /**
     * 每行占用内存尺寸（单位字节）
     */
    public int[] stride;

    /**
     * 视频帧宽度（像素）
     */
    public int width;

    /**
     * 视频帧高度（像素）
     */
    public int height;

    /**
     * 视频帧旋转角度
     */
    public int rotation;

    /**
     * 是否正在播放录制流
     */
    public boolean isPlayStreaming;


    public NERtcVideoFrameInfo() {
        mediaType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
    }


    @Override
    public String toString() {
        // data is printed through ByteBuffer's own toString, which shows position, limit and
        // capacity rather than contents. The arrays go through Arrays.toString, so null arrays
        // print as null, and isPlayStreaming is not printed.
        return "NERtcVideoFrameInfo{" +
                "mediaType=" + mediaType +
                ", uid=" + uid +
                ", streamId=" + streamId +
                ", timestampMs=" + timestampMs +
                ", data=" + data +
                ", length=" + length +
                ", PlaneCount='" + PlaneCount + '\'' +
                ", offset=" + Arrays.toString(offset) +
                ", stride=" + Arrays.toString(stride) +
                ", width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                '}';
    }
}
