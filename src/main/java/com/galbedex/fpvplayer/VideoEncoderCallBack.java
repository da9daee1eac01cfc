package com.galbedex.fpvplayer;

/**
 * Gets each H.264 unit a {@link SkyVideoEncoder} produces: its type (H264_SPS, H264_PPS, H264_IDR, H264_FRAME), its
 * bytes and its timestamp in microseconds.
 */
public interface VideoEncoderCallBack {
    void onVideoEncodeData(int type, byte[] data, long timeStamp);
}
