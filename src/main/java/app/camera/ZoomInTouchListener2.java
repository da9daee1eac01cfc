/*
 * Drives the zoom-in button. A tap adds one zoom step through the video control's payload.
 * Pressing posts the fragment's zoomInTask to the shared handler and records it in the fragment's
 * zoomCallback, and releasing removes whatever task zoomCallback then holds and clears it.
 * zoomCallback is the state shared with the zoom-out listener and the fragment.
 */
package app.camera;

import android.os.Handler;

import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.newwidget.TouchImageView;

public final class ZoomInTouchListener2 implements TouchImageView.TouchListener {
 public final GalbedexC12VideoFragment fragment;

 public ZoomInTouchListener2(GalbedexC12VideoFragment fragment) {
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
    payload.addZoomRatios(null);
   }
  }
 }

 @Override
 public void onPressChanged(boolean pressed) {
  if (pressed) {
   // Keep zooming in while pressed
   GalbedexC12VideoFragment fragment = this.fragment;
   // The task is recorded before it is posted, so a release that follows can find it in
   // zoomCallback and remove it.
   fragment.zoomCallback = fragment.zoomInTask;
   Handler handler = LibKit.INSTANCE.getHandler();
   if (handler != null) {
    handler.post(this.fragment.zoomInTask);
   }
  } else {
   // Release removes the task now held in zoomCallback, which is shared with the zoom-out
   // listener, so it cancels whichever zoom task was set last.
   Runnable pendingTask = this.fragment.zoomCallback;
   if (pendingTask != null) {
    Handler handler = LibKit.INSTANCE.getHandler();
    if (handler != null) {
     handler.removeCallbacks(pendingTask);
    }
   }
   // zoomCallback is cleared even when there is no handler, so a later release finds nothing to
   // remove.
   this.fragment.zoomCallback = null;
  }
 }
}
