/*
 * Cancel handler for the time picker shown from a mission waypoint fragment: it logs the cancel
 * and clears the fragment's timePickerDialog field.
 */
package app.mission.timepicker;

import android.content.DialogInterface;
import android.util.Log;

import org.britevel.android.proxy.mission.item.fragments.MissionWaypointFragment;

public final class TimePickerCancelListener implements DialogInterface.OnCancelListener {
    public final MissionWaypointFragment fragment;

    public TimePickerCancelListener(MissionWaypointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Log.d("TimePicker", "Dialog was cancelled");
        // Nulling the field means the fragment no longer holds the cancelled dialog.
        fragment.timePickerDialog = null;
    }
}
