package com.galbedex.tower.basekit.utils.common;

import android.content.Context;

/** Screen size in pixels and dp-to-pixel conversion, from the context's display metrics. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 1 dp at density 1.5 is 1.5 + 0.5, giving 2 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
