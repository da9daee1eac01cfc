/*
 * Shared click listeners for tracking buttons, with one static instance per kind. Only kind 2
 * acts, by writing a stop-tracking test log line. Kinds 0, 1 and 3, and any other value, return
 * without doing anything.
 */
package adapter;

import android.view.View;

import com.galbedex.tower.basekit.utils.LogUtils;

import org.britevel.android.fragments.video.CustomVideoFragment;
import org.britevel.android.fragments.video.asia.AsiaVideoFragment;
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment;
import org.britevel.android.fragments.video.x30.X30VideoFragment;

public final class TrackingClickListener implements View.OnClickListener {
    public static final TrackingClickListener DEFAULT_ACTION = new TrackingClickListener(0);
    public static final TrackingClickListener ASIA_ACTION = new TrackingClickListener(1);
    public static final TrackingClickListener TRACKING_STOP_ACTION = new TrackingClickListener(2);
    public static final TrackingClickListener X30_ACTION = new TrackingClickListener(3);
    /**
     * Fixed by the static instance in use; onClick never reads the clicked view.
     */
    public final int kind;

    public TrackingClickListener(int i) {
        kind = i;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                LogUtils.INSTANCE.test("cxc-Stop-tracking");
                return;
            }
            // Handles X30_ACTION (kind 3) along with any kind not listed.
            default: {
                return;
            }
        }
    }
}
