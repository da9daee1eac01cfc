package popups;

import org.britevel.android.newuipopupwindow.PopupWindowDisconnectUI;

/**
 * Holds the disconnect popup view, made once and reused by every action bar.
 */
public final class DisconnectUiHolder {

    /**
     * A plain static field, null until first assigned. It lives as long as the process and keeps
     * the view it holds.
     */
    public static PopupWindowDisconnectUI instance;

    private DisconnectUiHolder() {
    }
}
