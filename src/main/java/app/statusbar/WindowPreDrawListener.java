/*
 * Before each draw, samples whether the window's status bar area is light and hands the result to
 * the shared status bar controller.
 */
package app.statusbar;

import android.view.ViewTreeObserver;
import android.view.Window;

import systembar.StatusBarControllerHolder;

public final class WindowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final Window window;

    public WindowPreDrawListener(Window window) {
        this.window = window;
    }

    @Override
    public boolean onPreDraw() {
        Window window = this.window;
        boolean isLightStatusBar = StatusBarUtils.isLightStatusBar(window);
        StatusBarControllerHolder.getStatusBarController().setLightStatusBar(window, isLightStatusBar);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
