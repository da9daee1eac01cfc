/*
 * Forwards the capture listener's back-press event to the custom camera activity's own
 * onBackPressed, so that activity handles back.
 */
package app.media.listeners;

import com.luck.picture.lib.PictureCustomCameraActivity;

import app.listener.CaptureListener;

public class BackPressListener implements CaptureListener {
    public final PictureCustomCameraActivity activity;

    public BackPressListener(PictureCustomCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        activity.onBackPressed();
    }
}
