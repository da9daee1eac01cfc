/*
 * Holds the text watermark settings: content, font file, font colour and size, a background box
 * with its own colour, opacity and size, and the offset. The constructor takes colours as int and
 * stores them as long. Native code reads every field through the getters marked CalledByNative.
 */
package com.netease.lava.video.wateramrk;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.util.CommonUtils;

@Keep
public class RTCVideoWatermarkTextConfig {
    /**
     * 水印文字内容
     */
    public String content;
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
     * 文字背景的透明度
     */
    public float wmAlpha = 1.0F;
    /**
     * 文字背景的宽度
     */
    public int wmWidth = 0;
    /**
     * 文字背景的颜色
     */
    public long wmColor = -2004318072L;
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
     * Parameter order is content, fontPath, fontColor, fontSize, wmAlpha, wmWidth, wmColor,
     * wmHeight, offsetX, offsetY. This differs from the timestamp config, so check positions when
     * passing the several int arguments.
     */
    public RTCVideoWatermarkTextConfig(String content, String fontPath, int fontColor,
                                       int fontSize, float wmAlpha, int wmWidth, int wmColor
            , int wmHeight, int offsetX, int offsetY) {
        // All arguments are stored as given with no range checks, and since every field is
        // assigned here the field initializers never show through.
        this.content = content;
        this.fontPath = fontPath;
        // Colours arrive as int and are stored through CommonUtils.intToUnsignedLong into long
        // fields, the same way wmColor is handled below.
        this.fontColor = CommonUtils.intToUnsignedLong(fontColor);
        this.fontSize = fontSize;
        this.wmAlpha = wmAlpha;
        this.wmWidth = wmWidth;
        this.wmColor = CommonUtils.intToUnsignedLong(wmColor);
        this.wmHeight = wmHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @CalledByNative
    @Keep
    public String content() {
        return content;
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
        // The log label is NERtcVideoWatermarkTextConfig, not the class name.
        return "NERtcVideoWatermarkTextConfig{" +
                "content='" + content + '\'' +
                ", fontPath='" + fontPath + '\'' +
                ", fontColor=" + fontColor +
                ", fontSize=" + fontSize +
                ", wmAlpha=" + wmAlpha +
                ", wmWidth=" + wmWidth +
                ", wmColor=" + wmColor +
                ", wmHeight=" + wmHeight +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                '}';
    }
}
