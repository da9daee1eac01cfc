/*
 * Lets the user type a latitude and longitude, checks that both fields are filled, hands the pair
 * to the caller's callback as a LatLong and remembers it for next time. onCreateDialog builds the
 * form and fills both fields from the last pair saved in the AppSettings preferences. onConfirm
 * reads the fields back, reports the pair, writes it under the same two keys and closes. The two
 * preference keys must stay identical in both methods, or saved values are never read back.
 */
package org.britevel.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.view.WDEditAltitudeView;

import settings.AppSettings;

/**
 * Dialog Fragment to input latitude and longitude.
 */
public class InputWaypointDialog extends BaseDialogFragment {

    public WDEditAltitudeView latitudeView;
    public WDEditAltitudeView longitudeView;

    /**
     * Shared settings instance; its prefs field is the SharedPreferences store that both onConfirm
     * and onCreateDialog use.
     */
    public final AppSettings preferences = AppSettings.getInstance();

    public InputWaypointDialog() {
        // The fragment manager calls the no-argument form when it recreates the dialog, so it sets
        // the same flag; tag and listener stay unset on that path.
        cancelable = false;
    }

    public InputWaypointDialog(String tag,DialogCallback callback) {
        super();
        this.tag = tag;
        this.listener = callback;
        cancelable = false;
    }

    /** The OK button stays open (see onConfirm) until both fields are filled. */
    @Override
    public boolean interceptPositiveButton() {
        return true;
    }

    @Override
    public void onConfirm() {
        // Latitude is checked before longitude, so the toast names the first missing field, and a
        // null view counts as empty. Returning keeps the dialog open with its input intact.
        if (latitudeView == null || TextUtils.isEmpty(latitudeView.valueEdit.getText().toString())) {
            ToastShow.INSTANCE.showLongMsg(getString(R.string.message_tip_content_is_empty_latitude));
            return;
        }
        if (longitudeView == null || TextUtils.isEmpty(longitudeView.valueEdit.getText().toString())) {
            ToastShow.INSTANCE.showLongMsg(getString(R.string.message_tip_content_is_empty_longitude));
            return;
        }

        // Both values come through getValueInMeters on the two edit views and are paired in
        // latitude, longitude order.
        final LatLong coord = new LatLong(latitudeView.getValueInMeters(),
                longitudeView.getValueInMeters());

        // The listener may be null, for example after recreation through the no-argument
        // constructor; the save and dismiss below still run. The which argument is -1 because
        // there is no list position.
        if(listener!=null){
            listener.onDialogYes(this, this.tag, coord, -1);
        }

        // SharedPreferences has no double type, so each double is stored as its raw 64-bit
        // pattern. longBitsToDouble in onCreateDialog restores it exactly, with no float rounding.
        long latitudeBits = Double.doubleToLongBits(coord.getLatitude());
        long longitudeBits = Double.doubleToLongBits(coord.getLongitude());
        // apply writes asynchronously and reports no failure to this code.
        preferences.prefs.edit().putLong("input_waypoint_latitude_key", latitudeBits)
                .putLong("input_waypoint_longitude_key", longitudeBits).apply();

        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.mission_type_input_waypoint);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_input_waypoint, null);
        // If inflation yields null, both fields stay null, and onConfirm's null checks turn that
        // into the empty-field toast.
        if (view != null) {
            latitudeView = view.findViewById(R.id.dialog_input_waypoint_latitude_ea);
            longitudeView = view.findViewById(R.id.dialog_input_waypoint_longitude_ea);

            // Default for both coordinates is the bit pattern of 250.0
            long latitudeBits = preferences.prefs.getLong("input_waypoint_latitude_key", 4647503709213818880L);
            long longitudeBits = preferences.prefs.getLong("input_waypoint_longitude_key", 4647503709213818880L);
            final LatLong coord = new LatLong(Double.longBitsToDouble(latitudeBits), Double.longBitsToDouble(longitudeBits));
            // The %.2f pattern shows two decimals; for example, 31.23456 is formatted as 31.23.
            latitudeView.setValue(coord.getLatitude(), "%.2f");
            longitudeView.setValue(coord.getLongitude(), "%.2f");
        }

        // OK gets no click listener of its own here. Cancel only reports onDialogNo with cancel
        // set to false, so nothing is saved.
        return builder
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(listener!=null){
                            listener.onDialogNo(tag, false);
                        }

                    }
                }).create();
    }
}
