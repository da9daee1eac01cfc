/*
 * Bundles the watermark type with optional image, text and timestamp settings. Native code reads
 * them through the getters marked CalledByNative, which return the public fields as they are.
 */
package com.netease.lava.video.wateramrk;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

@Keep
public class RTCVideoWatermarkConfig {

    /**
     * 水印类型
     */
    public int watermarkType = 0;
    /**
     * 图片水印配置
     */
    public RTCVideoWatermarkImageConfig imageWatermark;
    /**
     * 文本水印配置
     */
    public RTCVideoWatermarkTextConfig textWatermark;
    /**
     * 时间戳水印配置
     */
    public RTCVideoWatermarkTimestampConfig timestampWatermark;

    /**
     * The three sub-configs have no initializer, so each is null until assigned and these getters
     * then return null.
     */
    @CalledByNative
    @Keep
    public RTCVideoWatermarkImageConfig getImageWatermark() {
        return imageWatermark;
    }

    @CalledByNative
    @Keep
    public RTCVideoWatermarkTextConfig getTextWatermark() {
        return textWatermark;
    }

    @CalledByNative
    @Keep
    public RTCVideoWatermarkTimestampConfig getTimestampWatermark() {
        return timestampWatermark;
    }

    @CalledByNative
    @Keep
    public int getWatermarkType() {
        return watermarkType;
    }


    @Override
    public String toString() {
        // Nested configs print through their own toString, or as null.
        return "RTCVideoWatermarkConfig{" +
                "watermarkType=" + watermarkType +
                ", imageWatermark=" + imageWatermark +
                ", textWatermark=" + textWatermark +
                ", timestampWatermark=" + timestampWatermark +
                '}';
    }

}
