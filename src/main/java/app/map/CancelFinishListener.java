/*
 * Finishes the given activity when the dialog this listener is attached to is cancelled; the map
 * fragment passed to the constructor is not kept.
 */
package app.map;

import android.app.Activity;
import android.content.DialogInterface;

import org.britevel.android.maps.GoogleMapFragment;

public class CancelFinishListener implements DialogInterface.OnCancelListener {

    public final Activity activity;

    public CancelFinishListener(GoogleMapFragment mapFragment, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
