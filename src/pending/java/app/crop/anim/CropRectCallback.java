/*
 * Crop-rect listener that holds a UCropView and, through applyCropRect, passes a rectangle to
 * setCropRect on its a member.
 */
package app.crop.anim;

import android.graphics.RectF;

import com.yalantis.ucrop.view.UCropView;

import cropcallback.CropRectListener;

/**
 * 裁剪框绘制回调.
 */
public class CropRectCallback implements CropRectListener {

    public final UCropView cropView;

    public CropRectCallback(UCropView cropView) {
        this.cropView = cropView;
    }

    public void applyCropRect(RectF rectF) {
        cropView.a.setCropRect(rectF);
    }
}
