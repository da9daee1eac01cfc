package org.britevel.android.dialogs;

/**
 * Yes/no question for a step that needs the user's attention (e.g. the compass-motor calibration
 * with the props on): it can only be left through its buttons, not by back or an outside touch.
 */
public class SupportYesNoSafeDialog extends SupportYesNoDialog {

    public SupportYesNoSafeDialog() {
    }

    /**
     * Uses the tag as the style, shows both buttons on the dimmed background, and is not
     * cancelable whatever markers the tag holds.
     */
    public SupportYesNoSafeDialog(String tag, String title, String message, DialogCallback listener) {
        super(tag, title, message, null, null, true, true, listener);
        cancelable = false;
    }

    /**
     * A host without a manager gets the dialog back unshown.
     */
    public static SupportYesNoSafeDialog showDialog(Object host, String tag, String title, String message, DialogCallback listener) {
        SupportYesNoSafeDialog dialog = new SupportYesNoSafeDialog(tag, title, message, listener);
        androidx.fragment.app.FragmentManager fm = managerOf(host);
        if (fm != null) {
            dialog.show(fm, tag);
        }
        return dialog;
    }
}
