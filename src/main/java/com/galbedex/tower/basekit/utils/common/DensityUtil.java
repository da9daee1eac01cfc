package com.galbedex.tower.basekit.utils.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Conversions between dp, sp and pixels, and the screen size, from the context's display metrics.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // sp uses scaledDensity, so text sizes follow the user's font scale.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
