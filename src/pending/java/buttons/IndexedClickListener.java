package buttons;

import android.view.View;

import org.britevel.android.activities.CuavActivity;

/**
 * Click handler picked by index. Index 2: the CUAV RTK screen's clear button, which puts the
 * message filter back to "all data".
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final Object target;
    public final int index;

    public IndexedClickListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 2) {
            ((CuavActivity) target).onDialogYes(null, null, null, CuavActivity.NONE);
        }
    }
}
