/*
 * Zooms the C01 video out from a touch button. A tap lowers the zoom ratio through the payload of
 * a GalbedexCameraControl, and holding the button posts fragment.zoomOutTask on the LibKit
 * handler. On release the task stored in fragment.activeZoomTask is removed from that handler and
 * the field is reset. Because the zoom-in listener uses the same field, the task removed is the
 * one recorded by the latest press of either button.
 */
package app.camera;

import android.os.Handler;

import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexControl;
import org.britevel.android.newwidget.TouchImageView;

public final class C01ZoomOutListener implements TouchImageView.TouchListener {
    public final GalbedexC01VideoFragment fragment;

    @Override
    public void onTap() {
        GalbedexControl control = fragment.galbedexControl;
        GalbedexCameraControl c01Control;
        // Without a GalbedexCameraControl the tap does nothing.
        if (control instanceof GalbedexCameraControl) {
            c01Control = (GalbedexCameraControl) control;
        } else {
            c01Control = null;
        }
        if (c01Control != null) {
            CommonPayload payload = c01Control.getPayload();
            if (payload != null) {
                // Null is passed, so no completion callback is supplied for this step.
                payload.subtractZoomRatios(null);
            }
        }
    }

    // while pressed the zoom-out task runs; on release it is removed
    @Override
    public void onPressChanged(boolean isPressed) {
        if (isPressed) {
            fragment.activeZoomTask = fragment.zoomOutTask;
            Handler handler = LibKit.INSTANCE.getHandler();
            if (handler != null) {
                handler.post(fragment.zoomOutTask);
            }
        } else {
            Runnable runnable = fragment.activeZoomTask;
            if (runnable != null) {
                Handler handler = LibKit.INSTANCE.getHandler();
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
            }
            // Cleared even when no handler was available, so the next release finds nothing to
            // remove.
            fragment.activeZoomTask = null;
        }
    }

    public C01ZoomOutListener(GalbedexC01VideoFragment fragment) {
        this.fragment = fragment;
    }
}
