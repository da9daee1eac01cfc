package runnables;

import org.britevel.android.fragments.video.BaseVideoFragment;
import org.britevel.android.view.video.MyFPVWebWidget;

/**
 * A release step posted to the main thread: the id picks the branch and the object is what that
 * branch acts on (13: the video fragment whose player stops).
 */
public final class ReleaseRunnable implements Runnable {
    public final int id;
    public final Object target;

    public ReleaseRunnable(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        // Any other id does nothing.
        if (id == 13) {
            // The counterpart of the start posted by initOnStart: the fragment's player stops.
            MyFPVWebWidget widget = ((BaseVideoFragment) target).webWidget;
            // With no player there is nothing to stop.
            if (widget != null) {
                widget.stop();
            }
        }
    }
}
