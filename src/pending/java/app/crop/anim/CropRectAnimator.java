/*
 * On each frame, shifts the overlay's crop rectangle from startRect by the animated value times
 * the target width and height, then redraws the overlay. It moves the H listener's crop view by
 * only the change since the previous frame.
 */
package app.crop.anim;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import com.yalantis.ucrop.view.OverlayView;

import cropcallback.CropRectListener;

/**
 * 裁剪框动画.
 */
public class CropRectAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final OverlayView view;
    public final int targetWidth;
    public final int targetHeight;
    public final RectF startRect;
    public float lastFraction;

    public CropRectAnimator(OverlayView view, int targetWidth, int targetHeight, RectF rectF) {
        this.view = view;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.startRect = rectF;
        lastFraction = 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be a Float, because it is unboxed here. For example,
        // startRect.left 10, targetWidth 100 and value 0.5 give left 60.
        float translationX = targetWidth * (float) animation.getAnimatedValue();
        float translationY = targetHeight * (float) animation.getAnimatedValue();
        view.a_5.set(new RectF(startRect.left + translationX,
                startRect.top + translationY,
                startRect.right + translationX,
                startRect.bottom + translationY));
        //重新计算参数
        view.a();
        view.postInvalidate();

        CropRectListener listener = view.H;
        if (listener != null) {
            // The delta is taken from lastFraction: values 0.2 then 0.5 with targetWidth 100 move
            // the view by 30.
            float translationX2 = targetWidth * ((float) animation.getAnimatedValue() - lastFraction);
            float translationY2 = targetHeight * ((float) animation.getAnimatedValue() - lastFraction);
            ((CropRectCallback) listener).cropView.a.g(translationX2, translationY2);
        }
        // This is updated last so that the next frame's delta starts from here.
        lastFraction = (float) animation.getAnimatedValue();
    }
}
