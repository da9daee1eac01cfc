/*
 * Handles two clicks on a C12 video page, chosen by action code. Code 0 asks the fragment's camera
 * payload for its SD card capacity, and the answer goes to an SdCardCapacityCallback bound to the
 * fragment. Any other code switches the vehicle into attack mode and closes the switch popup.
 */
package app.camera;

import android.view.View;

import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.galbedex.rcsdk.common.payload.CommonPayload;

import app.core.DroneApi;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;

public final class SdCardAttackClickListener implements View.OnClickListener {
    public final int action;
    public final GalbedexC12VideoFragment fragment;

    public SdCardAttackClickListener(GalbedexC12VideoFragment galbedexC12VideoFragment, int i) {
        this.action = i;
        this.fragment = galbedexC12VideoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // With no control or no payload, no capacity request is made and no callback ever
                // runs.
                GalbedexControl galbedexControl = this.fragment.galbedexControl;
                if (galbedexControl != null) {
                    // This cast is unchecked and throws ClassCastException if the control is
                    // another GalbedexControl type.
                    CommonPayload payload = ((GalbedexVideoControl) galbedexControl).getPayload();
                    if (payload != null) {
                        payload.getSDCardCapacity(new SdCardCapacityCallback(this.fragment));
                    }
                }
                return;
            }
            default:
                // The mode request has a null callback, so the popup closes at once, whatever the
                // result.
                DroneApi.getInstance().setVehicleMode(DAVehicleMode.COPTER_ATTACK, null);
                this.fragment.dismissSwitchPopup();
                return;
        }
    }
}
