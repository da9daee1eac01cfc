/*
 * Handles two clicks on a C12 video page. Action 0 toggles continuous shooting, but only after the
 * drone reports a usable position; any other action opens the gimbal settings dialog. The toggle
 * copies the drone's GPS fix into the fragment's latitude and longitude fields and flips the
 * fragment's photoLoopRunning flag. It then restyles the continuous-shooting icon, shows a toast
 * and passes a polling state to updateGpsPolling. All of this state lives in the fragment; the
 * listener keeps only its action code and the fragment.
 */
package app.camera;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.raltatix.services.android.lib.drone.property.DAGps;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.dialogs.FPVGimbalSetDialog;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;


import app.core.Drone;

public final class ContinuousShootClickListener implements View.OnClickListener {
    /**
     * Action code set by the constructor: 0 selects the continuous-shooting toggle, and any other
     * value selects the gimbal dialog.
     */
    public final int action;
    public final GalbedexC12VideoFragment fragment;

    @Override
    public final void onClick(View view) {
        // Polling state for updateGpsPolling: it starts at 1 and drops to 0 only when a running
        // loop is stopped, so starting sends 1 and stopping sends 0.
        int pollingState = 1;
        switch (this.action) {
            case 0: {
                GalbedexC12VideoFragment fragment = this.fragment;
                // Both coordinates are reset to 0,0 first. A disconnected drone or an invalid fix
                // therefore fails the check below instead of reusing an older position.
                fragment.droneLatitude = 0.0;
                fragment.droneLongitude = 0.0;
                Drone drone = fragment.drone;
                if (drone != null && drone.isConnected()) {
                    // The GPS attribute is cast and used without a null check, so a connected
                    // drone must return a DAGps for this key.
                    DAGps gps = (DAGps) fragment.drone.getAttribute("com.raltatix.services.android.lib.attribute.GPS");
                    if (gps.isValid()) {
                        fragment.droneLatitude = gps.getPosition().getLatitude();
                        fragment.droneLongitude = gps.getPosition().getLongitude();
                    }
                }
                double latitude = fragment.droneLatitude;
                double longitude = fragment.droneLongitude;
                String message = null;
                // Only the unset position 0,0 is reported as bad; any other position passes,
                // whatever its hemisphere.
                if (latitude != 0.0 || longitude != 0.0) {
                    Context context;
                    // Toggle continuous shooting and update the button look.
                    if (fragment.photoLoopRunning) {
                        pollingState = 0;
                        fragment.photoLoopRunning = false;
                        ImageView icon = fragment.continuousShootingImage;
                        if (icon != null) {
                            icon.setBackgroundResource(R.drawable.bg_shape_circle_black_48_40_20dp);
                        }
                        ImageView iconAgain = fragment.continuousShootingImage;
                        if (iconAgain != null) {
                            iconAgain.setImageResource(R.drawable.newui_icon_continuous_shooting_white);
                        }
                        context = fragment.getContext();
                        if (context != null) {
                            message = context.getString(R.string.stop_continuous_shooting);
                        }
                    } else {
                        fragment.photoLoopRunning = true;
                        ImageView icon = fragment.continuousShootingImage;
                        if (icon != null) {
                            icon.setBackgroundResource(R.drawable.bg_shape_circle_red_48_40_20dp);
                        }
                        ImageView iconAgain = fragment.continuousShootingImage;
                        if (iconAgain != null) {
                            iconAgain.setImageResource(R.drawable.newui_icon_continuous_shooting_red);
                        }
                        context = fragment.getContext();
                        if (context != null) {
                            message = context.getString(R.string.start_continuous_shooting);
                        }
                    }
                    // The message stays null when the fragment has no context, and that null is
                    // still handed to the toast.
                    ToastShow.INSTANCE.showMsg(message);
                    // This is reached only when the position check passes: stopping a running loop
                    // sends 0, and starting one sends 1.
                    fragment.updateGpsPolling(pollingState);
                } else {
                    // When the check fails, the loop flag, the icon and the GPS polling are all
                    // left unchanged; only a toast is shown.
                    Context context = fragment.getContext();
                    if (context != null) {
                        message = context.getString(R.string.message_bad_lat_or_lon1);
                    }
                    ToastShow.INSTANCE.showMsg(message);
                }
                return;
            }
            default:
                // The page is the dialog's callback, as on the other video pages.
                FPVGimbalSetDialog.showDialog(this.fragment.getActivity(), true, this.fragment);
                return;
        }
    }

    public ContinuousShootClickListener(GalbedexC12VideoFragment galbedexC12VideoFragment, int i) {
        this.action = i;
        this.fragment = galbedexC12VideoFragment;
    }
}
