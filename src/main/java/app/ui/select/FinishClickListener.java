/*
 * Closes the select-devices activity it holds whenever the view it is attached to is clicked, so
 * one instance serves any button that should dismiss it.
 */
package app.ui.select;

import android.view.View;

import org.britevel.android.activities.base.BaseSelectDevicesActivity;

public class FinishClickListener implements View.OnClickListener {

    public final BaseSelectDevicesActivity activity;

    public FinishClickListener(BaseSelectDevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
