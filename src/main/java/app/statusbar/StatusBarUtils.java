package app.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import color.ActivityFinder;
import color.ColorUtil;
import systembar.StatusBarControllerHolder;

public class StatusBarUtils {

    /**
     * Checks whether the status bar area is light.
     *
     * @return true if the status bar is light
     */
    public static boolean isLightStatusBar(@NonNull Window window) {
        boolean isLightStatusBar;

        // This call also clears FLAG_TRANSLUCENT_STATUS as a side effect, on both branches.
        boolean isFullscreenLayout = hasFullscreenLayout(window);

        if (isFullscreenLayout) {
            View decorView = window.getDecorView();
            int width = decorView.getMeasuredWidth();
            int height = StatusBarUtils.getStatusBarHeight(window.getContext());
            // If the status bar height is 0 or the decor view is not yet measured, createBitmap
            // throws for a zero size.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            /** the content under the status bar comes from the decor view */
            decorView.draw(canvas);

            isLightStatusBar = isLightColor(bitmap);

            bitmap.recycle();
        } else {
            // A solid bar color is judged by luminance alone; 0.382 and brighter counts as light.
            isLightStatusBar = ColorUtils.calculateLuminance(window.getStatusBarColor()) >= 0.382;
        }

        return isLightStatusBar;
    }

    /**
     * Samples the pixels on both diagonals, on the middle row and on the middle column,
     * and reports whether light pixels are at least as many as dark ones.
     */
    private static boolean isLightColor(Bitmap bitmap) {
        if (null == bitmap || bitmap.isRecycled()) return false;

        int middleRow;
        int middleColumn;

        int darkPixelTimer = 0, lightPixelTimer = 0;

        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // An empty bitmap counts as dark.
        if (0 == width || 0 == height) return false;

        int rowTimer = 0;

        middleColumn = width / 2;
        middleRow = height / 2;

        while (rowTimer < width) {
            // Maps column x to row x*height/width, tracing one diagonal; for width 1080 and height
            // 72, column 540 gives row 36.
            float columnRatio = (float) rowTimer / width;
            int topPixel = (int) (height * columnRatio);

            /** mirrored row, giving the other diagonal */
            int bottomPixel = height - topPixel - 1;

            if (ColorUtil.isLightColor(bitmap.getPixel(rowTimer, topPixel))) ++lightPixelTimer;
            else ++darkPixelTimer;

            if (ColorUtil.isLightColor(bitmap.getPixel(rowTimer, bottomPixel))) ++lightPixelTimer;
            else ++darkPixelTimer;

            if (ColorUtil.isLightColor(bitmap.getPixel(rowTimer, middleRow))) ++lightPixelTimer;
            else ++darkPixelTimer;

            /** the whole middle column is sampled once */
            if (rowTimer == middleColumn) {
                int columnTimer2 = 0;
                while (columnTimer2 < height) {
                    if (ColorUtil.isLightColor(bitmap.getPixel(rowTimer, columnTimer2))) ++lightPixelTimer;
                    else ++darkPixelTimer;

                    ++columnTimer2;
                }
            }

            ++rowTimer;
        }

        // Ties count as light.
        return darkPixelTimer <= lightPixelTimer;
    }

    /** clears the translucent status flag and reports whether the layout extends under the status bar */
    public static boolean hasFullscreenLayout(@NonNull Window window) {
        // Clearing this flag changes the window, so a query here is not read-only.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        boolean isFullscreenLayoutFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                == (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        return isFullscreenLayoutFlag;
    }

    /** get status bar height, or 0 if it is unavailable */
    public static int getStatusBarHeight(@NonNull Context context) {
        int statusBarHeightResId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        int statusBarHeight;
        try {
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightResId);
        } catch (Exception e) {
            statusBarHeight = 0;
        }

        return statusBarHeight;
    }

    /** set status bar color */
    public static void setStatusBarColor(@NonNull Context context, @ColorInt int statusBarColor) {
        Activity activity = ActivityFinder.findActivity(context);
        if (null == activity) return;

        Window activityWindow = activity.getWindow();
        if (null == activityWindow) return;

        // Without this flag the window does not draw the bar background and the color set below
        // has no visible effect.
        activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        activityWindow.setStatusBarColor(statusBarColor);
    }

    /**
     * set light style status bar
     *
     * @param isLightStatusBar whether the status bar should use the light style
     */
    public static void setLightStatusBar(@NonNull Context context, boolean isLightStatusBar) {
        Activity activity = ActivityFinder.findActivity(context);
        if (null == activity) return;

        StatusBarControllerHolder.getStatusBarController().setLightStatusBar(activity, isLightStatusBar);
    }
}
