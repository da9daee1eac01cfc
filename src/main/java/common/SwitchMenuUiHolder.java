/*
 * A static slot for one popup view, shared by all readers through the class. The private
 * constructor keeps the class from being instantiated.
 */
package common;

import org.britevel.android.newuipopupwindow.PopupWindowSwitchMenuUI;

/**
 * Holds the switch-menu popup view, made once and reused by every FlightActivity instance.
 */
public final class SwitchMenuUiHolder {

    public static PopupWindowSwitchMenuUI switchMenuUi;

    private SwitchMenuUiHolder() {
    }
}
