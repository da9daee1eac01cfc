/*
 * Native-facing form of the external blend settings, holding a relative rectangle plus mirror,
 * overlay, scale mode and background colour. Three constructors, each marked CalledByNative, build
 * it from zero, four or all eight values, and the getters hand each field back to native code. The
 * field initialisers and constructor bodies agree, so any field a constructor leaves out is false
 * or 0.
 */
package com.netease.yunxin.lite.model;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.yunxin.lite.annotation.Keep;

@Keep
public class LiteSDKVideoExternalBlendConfig {

    /**
     * 画面位置左上角x坐标，取值范围为0.0-1.0，默认为0.0
     */
    public float x;

    /**
     * 画面位置左上角y坐标，取值范围为0.0-1.0，默认为0.0，标识画面在背景图的最顶部
     * 注意坐标值是按照相对位置计算，只需按照终端应用窗口做自定义的位置布局即可
     */

    public float y;

    /**
     * 画面宽度，取值范围为0.0-1.0，默认为0.0
     */
    public float w;

    /**
     * 画面高度，取值范围为0.0-1.0，默认为0.0
     */
    public float h;

    /**
     * 是否开启镜像渲染，true：开启镜像渲染，false：不开启镜像渲染，默认为false
     */
    public boolean mirror = false;

    /**
     * 是否位于最上层，true：放到最上层，false：不放到最上层，默认为false
     */
    public boolean overlay = false;

    /**
     * 图像缩放模式，默认为0
     */
    public int scale_mode = 0;

    /**
     * 背景色，默认0，透明色(ABGR)
     */
    public int bg_color = 0;


    /**
     * Sets every field to zero or false, which leaves a picture with no width or height until the
     * fields are filled.
     */
    @CalledByNative
    public LiteSDKVideoExternalBlendConfig() {
        x = 0;
        y= 0;
        w = 0;
        h = 0;
        mirror = false;
        overlay = false;
        scale_mode = 0;
        bg_color = 0;
    }

    /**
     * Takes only the rectangle, so mirror, overlay, scale mode and colour stay at their defaults.
     * For example (0.5f, 0f, 0.5f, 0.5f) describes the top-right quarter.
     */
    @CalledByNative
    public LiteSDKVideoExternalBlendConfig(float x, float y, float w, float h) {
        this.x = x;
        this.y= y;
        this.w = w;
        this.h = h;
        mirror = false;
        overlay = false;
        scale_mode = 0;
        bg_color = 0;
    }

    /**
     * Maps the camelCase parameters scaleMode and bgColor onto the snake_case fields scale_mode
     * and bg_color.
     */
    @CalledByNative
    public LiteSDKVideoExternalBlendConfig(float x, float y, float w, float h, boolean mirror, boolean overlay, int scaleMode, int bgColor) {
        this.x = x;
        this.y= y;
        this.w = w;
        this.h = h;
        this.mirror = mirror;
        this.overlay = overlay;
        this.scale_mode = scaleMode;
        this.bg_color = bgColor;
    }

    /**
     * Reads bg_color under a different name. The value is an ABGR int, so an opaque colour with
     * alpha 0xFF has the top byte set and comes back negative.
     */
    @CalledByNative
    public int getBackgroundColor(){
        return bg_color;
    }

    @CalledByNative
    public float getH(){
        return h;
    }

    @CalledByNative
    public boolean getMirror() {
        return mirror;
    }

    @CalledByNative
    public boolean getOverlay() {
        return overlay;
    }

    @CalledByNative
    public int getScaleMode() {
        return scale_mode;
    }

    @CalledByNative
    public float getW() {
        return w;
    }

    @CalledByNative
    public float getX() {
        return x;
    }

    @CalledByNative
    public float getY() {
        return y;
    }

}
