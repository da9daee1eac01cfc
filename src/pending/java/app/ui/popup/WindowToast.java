/*
 * Shows its view as a standalone overlay window through the app-wide WindowManager, placed by the
 * callback's gravity and offsets, and after that posts a delayed task for itself; cancel removes
 * the view again. Every failure in show or cancel is caught and wrapped in a failure Result, so
 * neither method throws.
 */
package app.ui.popup;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import kotlin.Result;

import popupapi.PopupCallback;

import core.AppHolder;

import tasks.DelayedRunnable;

public final class WindowToast
extends BaseViewPopup {
    /**
     * The delayed task runs on the main thread whichever thread calls show.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void cancel() {
        try {
            // Removing a view that is not attached throws, and the catch below absorbs it.
            AppHolder.getWindowManager().removeView(view);
            Result.constructor_impl(kotlin.Unit.INSTANCE);
        }
        catch (Throwable throwable) {
            Result.constructor_impl(kotlin.ResultKt.createFailure(throwable));
        }
    }

    @Override
    public void show() {
        try {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.flags = 152;
            layoutParams.windowAnimations = 16973828;
            layoutParams.gravity = callback.getPosition().gravity;
            layoutParams.x = callback.getPosition().xOffset;
            layoutParams.y = callback.getPosition().yOffset;
            layoutParams.width = -2;
            layoutParams.height = -2;
            layoutParams.format = -2;
            // The window type follows the API level: 2003 below API 26 and 2038 from 26 on.
            boolean legacyOverlay = Build.VERSION.SDK_INT < 26;
            layoutParams.type = legacyOverlay ? 2003 : 2038;
            AppHolder.getWindowManager().addView(view, layoutParams);
            // A duration of 0 keeps the toast for 2000 ms; any other value gives 3500 ms.
            long delay = callback.getDuration() == 0 ? 2000L : 3500L;
            // The task is posted only after addView succeeds, so a failed add schedules nothing.
            Result.constructor_impl(this.mainHandler.postDelayed(new DelayedRunnable(this, 2), delay));
        }
        catch (Throwable throwable) {
            Result.constructor_impl(kotlin.ResultKt.createFailure(throwable));
        }
    }

    public WindowToast(View view, PopupCallback callback) {
        super(view, callback);
    }
}
