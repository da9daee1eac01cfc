/*
 * Handles two clicks on a C12 video page, chosen by action code. Code 0 switches the vehicle into
 * the new follow mode through the shared DroneApi instance and closes the fragment's switch popup.
 * Any other code shows the fragment's camera popup, anchored at its right-side adjust view.
 */
package app.camera;

import android.view.View;

import com.raltatix.services.android.lib.drone.property.DAVehicleMode;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI;

import app.core.DroneApi;

public final class FollowModeClickListener implements View.OnClickListener {
    public final int action;
    public final GalbedexC12VideoFragment fragment;

    public FollowModeClickListener(GalbedexC12VideoFragment galbedexC12VideoFragment, int i) {
        this.action = i;
        this.fragment = galbedexC12VideoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The mode change is requested with a null callback, so the popup closes without
                // waiting for the result.
                DroneApi.getInstance().setVehicleMode(DAVehicleMode.COPTER_NEWFOLLOW, null);
                this.fragment.dismissSwitchPopup();
                return;
            default: {
                PopupWindowSetCamersUI setCameraPopup = this.fragment.camerasPopup;
                // If the fragment has not created the camera popup, the click does nothing.
                if (setCameraPopup != null) {
                    setCameraPopup.showPopupAt(this.fragment.adjustRightView);
                }
                return;
            }
        }
    }
}
