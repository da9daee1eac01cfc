/*
 * Passes the stored activity to the controller's updateMeasure when the callback fires, ignoring
 * the result value. The activity is held in a final field until then.
 */
package org.britevel.android.maps;

import androidx.fragment.app.FragmentActivity;

import app.model.ResultCallback;

public class ShowInActivityCallback implements ResultCallback<Object> {
    public final DPMap map;
    public final FragmentActivity activity;

    public ShowInActivityCallback(DPMap map, FragmentActivity activity) {
        this.map = map;
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        map.getController().updateMeasure(activity);
    }
}
