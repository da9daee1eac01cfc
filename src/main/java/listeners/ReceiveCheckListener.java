package listeners;

import android.widget.CompoundButton;

import org.britevel.android.newuifragment.NewuiCuavFragment;

/**
 * The "show received data" switch of the CUAV RTK page (kind 2): received chunks are listed only
 * while it is on.
 */
public final class ReceiveCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public ReceiveCheckListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * target must be a NewuiCuavFragment, otherwise the cast throws ClassCastException. kind is
     * not read.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        ((NewuiCuavFragment) target).receiveEnabled = isChecked;
    }
}
