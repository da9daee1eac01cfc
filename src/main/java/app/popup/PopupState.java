package app.popup;

import android.widget.PopupWindow;

import org.britevel.android.newuipopupwindow.PopupWindowSwitch330ModeUI;

/**
 * The C12 video page's 330 mode-switch popup (passthrough/follow), built once and reused; the
 * window last shown is kept so it can be dismissed later.
 */
public final class PopupState {
    /**
     * These fields are static, so they are shared by every instance of the page and outlive it.
     */
    public static PopupWindowSwitch330ModeUI switchModeUI;
    public static PopupWindow switchModePopup;

    private PopupState() {
    }
}
