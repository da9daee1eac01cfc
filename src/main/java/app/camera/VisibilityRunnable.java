/*
 * Applies the result of a recording-indicator command on the UI thread. On success, it shows or
 * hides the recording text and icon together, depending on visible. On failure, it either shows
 * the check-SD-card toast for one specific error message, or asks the control to query a boolean
 * state again through a BooleanQueryCallback.
 */
package app.camera;

import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.fragments.video.galbedex.BooleanQueryCallback;
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;

public final class VisibilityRunnable implements Runnable {
 public final SkyException error;
 public final boolean visible;
 public final GalbedexC10VideoFragment fragment;

 public VisibilityRunnable(SkyException error, boolean visible, GalbedexC10VideoFragment fragment) {
  this.error = error;
  this.visible = visible;
  this.fragment = fragment;
 }

 @Override
 public final void run() {
  Exception error = this.error;
  boolean visible = this.visible;
  GalbedexC10VideoFragment fragment = this.fragment;
  int i = 0;
  // Views are only touched when the command succeeded. A failure leaves both indicators as they
  // were.
  if (error == null) {
   if (visible) {
    View setEnabledControl = fragment.recordingText;
    if (setEnabledControl != null) {
     setEnabledControl.setVisibility(View.VISIBLE);
    }
    View playControl = fragment.recordingIcon;
    if (playControl != null) {
     playControl.setVisibility(View.VISIBLE);
    }
   } else {
    View setEnabledControl = fragment.recordingText;
    if (setEnabledControl != null) {
     // GONE is used rather than INVISIBLE, so the hidden views also give up their layout space.
     setEnabledControl.setVisibility(View.GONE);
    }
    View playControl = fragment.recordingIcon;
    if (playControl != null) {
     playControl.setVisibility(View.GONE);
    }
   }
  } else {
   // The SD-card toast is chosen only when the error is an ErrorException whose message contains
   // the exact marker text. Any other error, including one with a null message, falls through to
   // the query below.
   if (error instanceof ErrorException) {
    String message = error.getMessage();
    if (message != null && message.contains("ERE!!NC")) {
     ToastShow.INSTANCE.showMsg(R.string.photo_failed_check_sd_card);
     return;
    }
   }
   GalbedexControl galbedexControl = fragment.galbedexControl;
   if (galbedexControl != null) {
    // The fragment itself is given to the query callback, so the answer is applied back to this
    // same page.
    galbedexControl.queryBoolean(new BooleanQueryCallback(fragment));
   }
  }
 }
}
