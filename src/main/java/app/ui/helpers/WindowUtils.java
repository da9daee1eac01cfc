/*
 * Helpers for the window around a popup: one fades an activity window to a given alpha, the other
 * builds a focusable popup that outside touches dismiss.
 */
package app.ui.helpers;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class WindowUtils {

    /**
     * Animates over 400 ms from the window's current alpha to endAlpha, writing the same params
     * object back on each frame; going from 1.0 to 0.5 fades the window to half opacity. The
     * activity must still have its window while this runs.
     */
    public static void setWindowAlpha(Activity activity, float endAlpha) {
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        float startAlpha = params.alpha;
        ValueAnimator animator = ValueAnimator.ofFloat(startAlpha, endAlpha).setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                params.alpha = (Float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(params);
            }
        });
        animator.start();
    }

    public static PopupWindow createPopupWindow(View contentView, int width, int height) {
        // Passing true makes the popup focusable, so it takes key and touch input ahead of the
        // window below.
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
        // A background, even a transparent one, together with setOutsideTouchable, is what lets a
        // touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        return popupWindow;
    }
}
