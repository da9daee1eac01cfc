package com.galbedex.fpvplayer;

import java.nio.ByteBuffer;

/** Receives each decoded picture: its YUV bytes, size and pixel format. */
public interface VideoDecoderCallBack {
    void onYUV(ByteBuffer data, int width, int height, int format);
}
