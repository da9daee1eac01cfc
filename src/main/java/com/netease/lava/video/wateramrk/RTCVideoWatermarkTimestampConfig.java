/*
 * Holds the timestamp watermark settings: font file, colour and size, a background box with
 * colour, opacity and size, and the offset; there is no content field. Colours come in as int and
 * are kept as long. Native code reads each field through the getters marked CalledByNative.
 */
package com.netease.lava.video.wateramrk;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.util.CommonUtils;

@Keep
public class RTCVideoWatermarkTimestampConfig {

    /**
     * 字体文件的绝对路径
     */
    public String fontPath;
    /**
     * 文本颜色
     */
    public long fontColor = -1L;
    /**
     * 字体大小
     */
    public int fontSize = 10;
    /**
     * 文字背景的颜色
     */
    public long wmColor = -2004318072L;
    /**
     * 文字背景的透明度
     */
    public float wmAlpha = 1.0F;
    /**
     * 文字背景的宽度
     */
    public int wmWidth = 0;
    /**
     * 文字背景的高度
     */
    public int wmHeight = 0;
    /**
     * 字体显示的X轴相对位置
     */
    public int offsetX = 0;
    /**
     * 字体显示的Y轴相对位置
     */
    public int offsetY = 0;

    /**
     * Parameter order here is fontPath, fontColor, fontSize, wmColor, wmAlpha, wmWidth, wmHeight,
     * offsetX, offsetY; wmColor comes before wmAlpha and wmWidth, unlike the text config.
     */
    public RTCVideoWatermarkTimestampConfig(String fontPath, int fontColor,
                                            int fontSize, int wmColor, float wmAlpha, int wmWidth,
                                            int wmHeight, int offsetX, int offsetY) {
        // Every field is assigned here with no range checks, so the initializers above are always
        // replaced.
        this.fontPath = fontPath;
        // fontColor and wmColor are converted with CommonUtils.intToUnsignedLong before being
        // stored in their long fields.
        this.fontColor = CommonUtils.intToUnsignedLong(fontColor);
        this.fontSize = fontSize;
        this.wmColor = CommonUtils.intToUnsignedLong(wmColor);
        this.wmAlpha = wmAlpha;
        this.wmWidth = wmWidth;
        this.wmHeight = wmHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @CalledByNative
    @Keep
    public long fontColor() {
        return fontColor;
    }

    @CalledByNative
    @Keep
    public String fontPath() {
        return fontPath;
    }

    @CalledByNative
    @Keep
    public int fontSize() {
        return fontSize;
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
    public long wmColor() {
        return wmColor;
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
        // The log label is NERtcVideoWatermarkTimestampConfig, not the class name.
        return "NERtcVideoWatermarkTimestampConfig{" +
                "fontPath='" + fontPath + '\'' +
                ", fontColor=" + fontColor +
                ", fontSize=" + fontSize +
                ", wmColor=" + wmColor +
                ", wmAlpha=" + wmAlpha +
                ", wmWidth=" + wmWidth +
                ", wmHeight=" + wmHeight +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                '}';
    }
}
