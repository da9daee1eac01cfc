/*
 * Zooms the C01 video in from a touch button. A tap raises the zoom ratio once through the payload
 * of a GalbedexCameraControl. A press posts the fragment's zoomInTask on the LibKit handler once
 * and records it in fragment.activeZoomTask; the release removes whatever task that field then
 * holds and clears it. The zoom-out listener writes the same field, so both buttons share one
 * active-task slot.
 */
package app.camera;

import android.os.Handler;

import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.newwidget.TouchImageView;

public final class C01ZoomInListener implements TouchImageView.TouchListener {
    public final GalbedexC01VideoFragment fragment;

    @Override
    public void onTap() {
        GalbedexControl control = fragment.galbedexControl;
        GalbedexCameraControl c01Control;
        // Only a GalbedexCameraControl carries a payload; any other control type makes the tap a no-op.
        if (control instanceof GalbedexCameraControl) {
            c01Control = (GalbedexCameraControl) control;
        } else {
            c01Control = null;
        }
        if (c01Control != null) {
            CommonPayload payload = c01Control.getPayload();
            if (payload != null) {
                // Passing null means no completion callback is supplied for this step.
                payload.addZoomRatios(null);
            }
        }
    }

    // while pressed the zoom-in task runs; on release it is removed
    @Override
    public void onPressChanged(boolean isPressed) {
        if (isPressed) {
            fragment.activeZoomTask = fragment.zoomInTask;
            Handler handler = LibKit.INSTANCE.getHandler();
            if (handler != null) {
                handler.post(fragment.zoomInTask);
            }
        } else {
            Runnable runnable = fragment.activeZoomTask;
            if (runnable != null) {
                Handler handler = LibKit.INSTANCE.getHandler();
                if (handler != null) {
                    // removeCallbacks only drops posts still waiting in the handler's queue; a run
                    // already in progress is not stopped by it.
                    handler.removeCallbacks(runnable);
                }
            }
            fragment.activeZoomTask = null;
        }
    }

    public C01ZoomInListener(GalbedexC01VideoFragment fragment) {
        this.fragment = fragment;
    }
}
