/*
 * A static slot keeping one not-logged-in popup across activity instances; it stays null until
 * set.
 */
package holder;

import org.britevel.android.newuipopupwindow.PopupWindowNotloggedInUI;

/**
 * Holds the not-logged-in popup view, made once and reused by every FlightActivity instance.
 */
public final class NotLoggedInPopupHolder {

    public static PopupWindowNotloggedInUI notLoggedInUi;

    private NotLoggedInPopupHolder() {
    }
}
