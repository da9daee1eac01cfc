package buttons;

import android.view.View;

import org.britevel.android.activities.CuavActivity;
import org.britevel.android.activities.G401DSwitchModeControlActivity;

/**
 * Click handler picked by index. Index 2: the CUAV RTK screen's clear button, which puts the
 * message filter back to "all data". Index 3: the G401D
 * screen's AT radio, which shows the AT mode.
 */
public final class IndexedClickListener implements View.OnClickListener {
    /**
     * The target is cast to the activity that matches the index, so a mismatched pair throws
     * ClassCastException on click.
     */
    public final Object target;
    public final int index;

    public IndexedClickListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Any index other than 2 or 3 makes the click do nothing.
        if (index == 2) {
            ((CuavActivity) target).onDialogYes(null, null, null, CuavActivity.NONE);
        } else if (index == 3) {
            ((G401DSwitchModeControlActivity) target).setSBUSAT(1);
        }
    }
}
