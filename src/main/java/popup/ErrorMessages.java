package popup;

import android.widget.PopupWindow;

import org.britevel.android.newuipopupwindow.PopupWindowSwitch330ModeUI;

/**
 * The C10 video page's 330 mode popup (pass-through or follow), made once and kept, and the
 * window it shows while open.
 */
public final class ErrorMessages {
    public static PopupWindowSwitch330ModeUI switch330ModePopup;
    public static PopupWindow popupWindow;

    private ErrorMessages() {
    }
}
