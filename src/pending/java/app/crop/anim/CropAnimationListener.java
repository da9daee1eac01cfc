/*
 * At the end of a crop-frame animation, hands the overlay's final a_5 rectangle to its H listener,
 * if one is set.
 */
package app.crop.anim;

import android.animation.Animator;
import android.graphics.RectF;

import com.yalantis.ucrop.view.OverlayView;

import cropcallback.CropRectListener;

/**
 * 裁剪动画监听.
 */
public class CropAnimationListener implements Animator.AnimatorListener {

    public final OverlayView view;

    public CropAnimationListener(OverlayView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CropRectListener listener = view.H;
        // When H is present it must be a CropRectCallback, because it is cast before
        // applyCropRect; with no listener, nothing happens.
        if (listener != null) {
            RectF cropRect = view.a_5;
            ((CropRectCallback) listener).applyCropRect(cropRect);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
