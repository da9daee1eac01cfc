/*
 * Describes where and how one external remote video picture is blended. x, y, w and h are relative
 * values in the 0.0 to 1.0 range, so x = 0.25 marks a point a quarter of the way across the
 * background. The remaining fields choose mirroring, stacking, scale mode and background colour.
 */
package com.netease.lava.nertc.sdk.video;

/**
 * 第三方远端视频混合配置参数
 */
public class NERtcVideoExternalBlendConfig {
    /**
     * 画面位置左上角x坐标，取值范围为0.0-1.0，默认为0.0，标识画面在背景图的最左侧
     * 注意坐标值是按照相对位置计算，只需按照终端应用窗口做自定义的位置布局即可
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
    public boolean mirror;

    /**
     * 是否位于最上层，true：放到最上层，false：不放到最上层，默认为false
     */
    public boolean overlay;

    /**
     * 图像缩放模式，默认为0
     */
    public int scaleMode;

    /**
     * 背景色，默认0，透明色(ABGR)
     */
    public int bgColor;



    /**
     * Sets every field to its Java default explicitly. With w and h both 0 the picture has no area
     * until they are set.
     */
    public NERtcVideoExternalBlendConfig() {
        this.x = 0;
        this.y = 0;
        this.w = 0;
        this.h = 0;
        this.mirror = false;
        this.overlay = false;
        this.scaleMode = 0;
        this.bgColor = 0;
    }

    @Override
    public String toString() {
        // Prints all eight fields. bgColor appears as a signed decimal int, so an ABGR value with
        // the top byte set, such as 0xFF000000, prints as -16777216.
        return "NERtcVideoExternalBlendConfig{" +
                "x=" + x +
                ", y=" + y +
                ", w=" + w +
                ", h=" + h +
                ", mirror=" + mirror +
                ", overlay=" + overlay +
                ", scaleMode=" + scaleMode +
                ", bgColor=" + bgColor +
                '}';
    }

}
