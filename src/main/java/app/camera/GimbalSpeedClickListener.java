/*
 * Handles two clicks on a C10 video page. Action code 0 puts the vehicle into attack mode through
 * the shared DroneApi instance and closes the fragment's popup. Any other code opens the gimbal
 * speed dialog for the fragment's activity.
 */
package app.camera;

import android.view.View;

import com.raltatix.services.android.lib.drone.property.DAVehicleMode;

import org.britevel.android.dialogs.FPVGimbalSpeedDialog;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;

import app.core.DroneApi;

public final class GimbalSpeedClickListener implements View.OnClickListener {
    public final int action;
    public final GalbedexC10VideoFragment fragment;

    public GimbalSpeedClickListener(GalbedexC10VideoFragment galbedexC10VideoFragment, int i) {
        this.action = i;
        this.fragment = galbedexC10VideoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The mode request carries a null callback, so the popup closes without waiting
                // for the result.
                DroneApi.getInstance().setVehicleMode(DAVehicleMode.COPTER_ATTACK, null);
                this.fragment.dismissPopup();
                return;
            default:
                FPVGimbalSpeedDialog.showDialog(this.fragment.getActivity());
                return;
        }
    }
}
