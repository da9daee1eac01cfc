/*
 * Runnable that asks the editor activity's camera helper for its first camera and, if there is
 * one, shows it in the flight video container.
 */
package app.dialog2;

import com.galbedex.fly.R;

import org.britevel.android.activities.EditorActivity;

public class FirstCameraTask implements Runnable {
    public final EditorActivity activity;

    public FirstCameraTask(EditorActivity editorActivity) {
        this.activity = editorActivity;
    }

    @Override
    public void run() {
        this.activity.firstCamera = this.activity.cameraHelper.getFirstCamera(false);
        if (this.activity.firstCamera != null) {
            // commitAllowingStateLoss lets the replacement go ahead even after the activity's
            // state has been saved.
            this.activity.fragmentManager.beginTransaction().replace(R.id.flight_video_fragment, this.activity.firstCamera).commitAllowingStateLoss();
        }
    }
}
