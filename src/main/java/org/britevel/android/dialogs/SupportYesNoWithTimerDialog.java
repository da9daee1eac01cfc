package org.britevel.android.dialogs;

import android.os.Handler;
import android.os.Looper;

/**
 * Tip that closes itself: shown with one button, it dismisses after {@link #TIMEOUT_MS} unless the
 * user closes it first.
 */
public class SupportYesNoWithTimerDialog extends SupportYesNoDialog {

    /**
     * 3 seconds.
     */
    public static final long TIMEOUT_MS = 3000;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            // The task may run after the dialog has already been closed by the user.
            if (getDialog() != null && getDialog().isShowing()) {
                // State loss is allowed here because the close comes from a timer, not from a user
                // action.
                dismissAllowingStateLoss();
            }
        }
    };

    public SupportYesNoWithTimerDialog() {
    }

    /**
     * The dialog has one button and the platform's "yes" text, since yesText is never set here.
     */
    public SupportYesNoWithTimerDialog(String title, String message, DialogCallback listener) {
        super(TIPS_STYLE, title, message, null, null, false, false, listener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The pending task is removed before posting, so repeated starts do not stack. Each start
        // restarts the full 3 s, for example when the app returns to the front.
        handler.removeCallbacks(closeTask);
        handler.postDelayed(closeTask, TIMEOUT_MS);
    }

    @Override
    public void onStop() {
        // A stopped dialog is never closed by the timer. The count starts over on the next
        // onStart.
        handler.removeCallbacks(closeTask);
        super.onStop();
    }

    public static SupportYesNoWithTimerDialog showTimerDialog(Object host, String title, String message, DialogCallback listener) {
        SupportYesNoWithTimerDialog dialog = new SupportYesNoWithTimerDialog(title, message, listener);
        androidx.fragment.app.FragmentManager fm = managerOf(host);
        if (fm != null) {
            dialog.show(fm, TIPS_STYLE);
        }
        return dialog;
    }

    /**
     * This and showWithTimer forward to showTimerDialog unchanged.
     */
    public static SupportYesNoWithTimerDialog showTimed(Object host, String title, String message, DialogCallback listener) {
        return showTimerDialog(host, title, message, listener);
    }

    public static SupportYesNoWithTimerDialog showWithTimer(Object host, String title, String message, DialogCallback listener) {
        return showTimerDialog(host, title, message, listener);
    }
}
