/*
 * Checked-change listener that stores a switch state on one of three targets, chosen by kind. Kind
 * 0 sets the ready flag of a CuavActivity, kind 1 sets the ranging state of a
 * TopotekThreeVideoFragment, and any other kind sets the receiving flag of a NewuiBtFragment.
 */
package app.dialog2;

import android.view.View;
import android.widget.CompoundButton;

import org.britevel.android.activities.CuavActivity;
import org.britevel.android.fragments.video.topotek.TopotekControl;
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment;
import org.britevel.android.newuifragment.NewuiBtFragment;

import kotlin.text.Charsets;

public final class MultiCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public MultiCheckedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                CuavActivity activity = (CuavActivity) this.target;
                activity.ready = isChecked;
                return;
            }
            case 1: {
                TopotekThreeVideoFragment fragment = (TopotekThreeVideoFragment) this.target;
                fragment.rangingVisible = isChecked;
                // Turning the switch on shows the ranging view and sends the UTF-8 bytes of "test"
                // through the Topotek control. Turning it off only hides the view and sends
                // nothing. Each step is skipped while its view or control is null.
                if (isChecked) {
                    View testView = fragment.rangingView;
                    if (testView != null) {
                        testView.setVisibility(View.VISIBLE);
                    }
                    TopotekControl control = fragment.topotekControl;
                    if (control != null) {
                        byte[] bytes = "test".getBytes(Charsets.UTF_8);
                        control.send(bytes);
                    }
                } else {
                    View testView = fragment.rangingView;
                    if (testView != null) {
                        testView.setVisibility(View.GONE);
                    }
                }
                return;
            }
            default: {
                NewuiBtFragment fragment = (NewuiBtFragment) this.target;
                fragment.receiving = isChecked;
                return;
            }
        }
    }
}
