/*
 * Lifecycle Observer with two uses picked by arg. When arg is 0 it passes a String to
 * ResetPwdActivity. For any other arg it moves the SkyHandOptionsActivity spinner to the row for
 * the new ControlMode. switchIndex turns the mode into a position from 1 to 4. A null mode or an
 * unmapped mode gives -1, which leaves the spinner as it is.
 */
package app.activation;

import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.galbedex.rcsdk.common.remotecontroller.ControlMode;
import com.galbedex.userlib.ui.page.ResetPwdActivity;

import org.britevel.android.activities.hand.SkyHandOptionsActivity;

public final class ControlModeObserver implements Observer {
    public final int arg;
    public final Object target;

    public ControlModeObserver(AppCompatActivity appCompatActivity, int i) {
        this.arg = i;
        this.target = appCompatActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object kind) {
        int i;
        Spinner spinner;
        switch (this.arg) {
            case 0:
                ResetPwdActivity.onMessageChanged((ResetPwdActivity) this.target, (String) kind);
                return;
            default:
                SkyHandOptionsActivity skyHandOptionsActivity = (SkyHandOptionsActivity) this.target;
                ControlMode controlMode = (ControlMode) kind;
                SkyHandOptionsActivity.Companion companion = SkyHandOptionsActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(skyHandOptionsActivity, "this$0");
                // A null mode is mapped to -1 here because a switch on a null enum in switchIndex
                // would throw NullPointerException.
                if (controlMode == null) {
                    i = -1;
                } else {
                    i = switchIndex(controlMode);
                }
                // Each index from 1 to 4 selects the spinner row with that same number. For
                // example, JP gives 2 and so setSelection(2). Any other index, including -1,
                // returns without a change. The spinner field may be null, so every branch checks
                // it before use.
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i == 4 && (spinner = skyHandOptionsActivity.spinner) != null) {
                                spinner.setSelection(4);
                                return;
                            }
                            return;
                        }
                        Spinner spinner2 = skyHandOptionsActivity.spinner;
                        if (spinner2 != null) {
                            spinner2.setSelection(3);
                            return;
                        }
                        return;
                    }
                    Spinner spinner3 = skyHandOptionsActivity.spinner;
                    if (spinner3 != null) {
                        spinner3.setSelection(2);
                        return;
                    }
                    return;
                }
                Spinner spinner4 = skyHandOptionsActivity.spinner;
                if (spinner4 != null) {
                    spinner4.setSelection(1);
                    return;
                }
                return;
        }
    }

    /** The screen's spinner position for a mode (the save button's order): USA 1, JP 2, USA_R 3, JP_R 4. */
    private static int switchIndex(ControlMode controlMode) {
        switch (controlMode) {
            case USA:
                return 1;
            case JP:
                return 2;
            case USA_R:
                return 3;
            case JP_R:
                return 4;
            // Any constant other than these four maps to -1, so the caller leaves the selection
            // untouched.
            default:
                return -1;
        }
    }
}
