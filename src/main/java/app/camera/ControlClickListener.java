/*
 * Handles clicks on three video-page controls, choosing the behaviour by the action code fixed at
 * construction. Action 0 switches the camera to its wide lens through the video control's payload,
 * and action 1 stops target tracking. Every other code opens the switch-mode dialog for the
 * fragment's activity.
 */
package app.camera;

import android.view.View;

import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.rcsdk.common.payload.ZoomForLens;

import org.britevel.android.dialogs.G401DSwitchModeControlDialog;
import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;

public final class ControlClickListener implements View.OnClickListener {
 // Selects which click handling this instance performs
 public final int action;
 public final GalbedexC12VideoFragment fragment;

 public ControlClickListener(GalbedexC12VideoFragment fragment, int action) {
  this.action = action;
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  // Only 0 and 1 are matched explicitly. Any other code, negative ones included, falls to the
  // dialog branch.
  switch (action) {
   case 0: {
    BaseVideoFragment fragment = this.fragment;
    GalbedexControl galbedexControl = fragment.galbedexControl;
    GalbedexVideoControl galbedexVideoControl;
    if (galbedexControl instanceof GalbedexVideoControl) {
     // The wide lens is set only on a GalbedexVideoControl with a payload; otherwise the click
     // does nothing.
     galbedexVideoControl = (GalbedexVideoControl) galbedexControl;
    } else {
     galbedexVideoControl = null;
    }
    if (galbedexVideoControl != null) {
     CommonPayload payload = galbedexVideoControl.getPayload();
     if (payload != null) {
      // The lens result goes to the shared ToastResultCallback2 instance, so this listener neither
      // sees nor handles it.
      payload.setZoomForLens(ZoomForLens.WIDE_LENS, ToastResultCallback2.INSTANCE);
     }
    }
    return;
   }
   case 1: {
    GalbedexC12VideoFragment fragment = this.fragment;
    fragment.stopTrackingAndResetTarget();
    return;
   }
   default: {
    GalbedexC12VideoFragment fragment = this.fragment;
    // The fragment is passed along with its activity, so the dialog can report back to the page
    // that opened it.
    G401DSwitchModeControlDialog.showDialog(fragment.getActivity(), fragment);
    return;
   }
  }
 }
}
