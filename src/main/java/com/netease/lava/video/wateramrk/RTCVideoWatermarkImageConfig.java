/*
 * Holds the image watermark settings: opacity, target size, offset and one or more image paths.
 * For several frames it also holds the animation frame rate and looping. The only constructor sets
 * every field, and native code reads them back through the getters marked CalledByNative.
 */
package com.netease.lava.video.wateramrk;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.util.ArrayList;

@Keep
public class RTCVideoWatermarkImageConfig {
    /**
     * 图片水印全局不透明度
     */
    public float wmAlpha = 1.0F;
    /**
     * 图片水印的目标宽度
     */
    public int wmWidth = 0;
    /**
     * 图片水印的目标高度
     */
    public int wmHeight = 0;
    /**
     * 水印图片页首的显示位置X坐标
     */
    public int offsetX = 0;
    /**
     * 水印图片页首的显示位置Y坐标
     */
    public int offsetY = 0;
    /**
     * 图片水印输入文件路径（一帧或多帧）
     */
    public ArrayList<String> imagePaths;
    /**
     * 当图片水印的输入文件为多帧时，设置帧动画的刷新频率
     */
    public int fps = 0;
    /**
     * 帧动画循环播放开关
     */
    public boolean loop = true;

    /**
     * Because this constructor assigns all eight fields, the initializers above (alpha 1.0, loop
     * true, zeros) never show through; pass those values explicitly to keep them.
     */
    public RTCVideoWatermarkImageConfig(float wmAlpha,
                                        int wmWidth,
                                        int wmHeight,
                                        int offsetX,
                                        int offsetY,
                                        ArrayList<String> imagePaths,
                                        int fps,
                                        boolean loop) {
        // No range checks are made here; every argument is stored as given.
        this.wmAlpha = wmAlpha;
        this.wmWidth = wmWidth;
        this.wmHeight = wmHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // Stores the caller's list itself, not a copy, so later changes to that list are visible
        // through imagePaths().
        this.imagePaths = imagePaths;
        this.fps = fps;
        this.loop = loop;
    }

    @CalledByNative
    @Keep
    public int fps() {
        return fps;
    }

    @CalledByNative
    @Keep
    public ArrayList<String> imagePaths() {
        // Returns the same list instance that was passed in, or null if null was given.
        return imagePaths;
    }

    @CalledByNative
    @Keep
    public boolean loop() {
        return loop;
    }

    @CalledByNative
    @Keep
    public int offsetX() {
        return offsetX;
    }

    @CalledByNative
    @Keep
    public int offsetY() {
        return offsetY;
    }

    @CalledByNative
    @Keep
    public float wmAlpha() {
        return wmAlpha;
    }

    @CalledByNative
    @Keep
    public int wmHeight() {
        return wmHeight;
    }

    @CalledByNative
    @Keep
    public int wmWidth() {
        return wmWidth;
    }

    @Override
    public String toString() {
        return "RTCVideoWatermarkImageConfig{" +
                "wmAlpha=" + wmAlpha +
                ", wmWidth=" + wmWidth +
                ", wmHeight=" + wmHeight +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                ", imagePaths=" + imagePaths +
                ", fps=" + fps +
                ", loop=" + loop +
                '}';
    }
}
