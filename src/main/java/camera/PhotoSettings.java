package camera;

import org.britevel.android.fragments.video.x30.enums.DelayTime;
import org.britevel.android.fragments.video.x30.enums.PhotoTakeMode;

/** The X30 camera's photo settings as loaded from its preferences: take mode, delay, burst count. */
public class PhotoSettings {
    /**
     * Defaults when nothing is loaded: single shot, no delay, burst count 0.
     */
    public PhotoTakeMode photoTakeMode = PhotoTakeMode.SINGLE;
    public DelayTime delayTime = DelayTime.ZERO;
    public int snapshotCount;

    /**
     * The setters only store values; nothing is sent to the camera.
     */
    public void initPhotoTakeMode(PhotoTakeMode photoTakeMode) {
        this.photoTakeMode = photoTakeMode;
    }

    public void initDelayTime(DelayTime delayTime) {
        this.delayTime = delayTime;
    }

    public void setSnapshotCount(int snapshotCount) {
        this.snapshotCount = snapshotCount;
    }
}
