/*
 * Drives the zoom-out button the same way as its zoom-in counterpart, but using subtractZoomRatios
 * and the fragment's zoomOutTask. A tap steps the zoom down once. Pressing posts zoomOutTask to
 * the shared handler and stores it in zoomCallback, and releasing removes the stored task and
 * clears the field.
 */
package app.camera;

import android.os.Handler;

import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.newwidget.TouchImageView;

public final class ZoomOutTouchListener2 implements TouchImageView.TouchListener {
 public final GalbedexC12VideoFragment fragment;

 public ZoomOutTouchListener2(GalbedexC12VideoFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public void onTap() {
  GalbedexControl galbedexControl = fragment.galbedexControl;
  GalbedexVideoControl galbedexVideoControl;
  // Zoom only works when the control is a GalbedexVideoControl with a payload; otherwise the tap
  // is ignored.
  if (galbedexControl instanceof GalbedexVideoControl) {
   galbedexVideoControl = (GalbedexVideoControl) galbedexControl;
  } else {
   galbedexVideoControl = null;
  }
  if (galbedexVideoControl != null) {
   CommonPayload payload = galbedexVideoControl.getPayload();
   if (payload != null) {
    // null is passed as the zoom call's second argument, so no completion callback is given here.
    payload.subtractZoomRatios(null);
   }
  }
 }

 @Override
 public void onPressChanged(boolean pressed) {
  if (pressed) {
   // Keep zooming out while pressed
   GalbedexC12VideoFragment fragment = this.fragment;
   // The task is stored in the shared zoomCallback before posting, which replaces any zoom-in task
   // stored there. Only the last task set can be removed on release.
   fragment.zoomCallback = fragment.zoomOutTask;
   Handler handler = LibKit.INSTANCE.getHandler();
   if (handler != null) {
    handler.post(this.fragment.zoomOutTask);
   }
  } else {
   // Only the task currently in zoomCallback is removed from the handler. A task no longer
   // referenced there stays queued.
   Runnable pendingTask = this.fragment.zoomCallback;
   if (pendingTask != null) {
    Handler handler = LibKit.INSTANCE.getHandler();
    if (handler != null) {
     handler.removeCallbacks(pendingTask);
    }
   }
   // The field is cleared even when no handler is available.
   this.fragment.zoomCallback = null;
  }
 }
}
