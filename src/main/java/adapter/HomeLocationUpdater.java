/*
 * Listens for home-position changes from HomePositionTracker and logs the new latitude and
 * longitude through the SDK logger. It then posts a CallbackTask, carrying the fragment, the new
 * home and the code 13, to the fragment's AR overlay view. View.post queues the task on the UI
 * thread.
 */
package adapter;

import android.view.View;

import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate2D;
import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger;

import text.TextBuilder;
import kotlin.jvm.internal.Intrinsics;
import app.media.actions.CallbackTask;
import app.rtk.HomePositionTracker;

import org.britevel.android.fragments.video.BaseVideoFragment;

public final class HomeLocationUpdater implements HomePositionTracker.HomeListener {
    public final BaseVideoFragment videoFragment;

    public HomeLocationUpdater(BaseVideoFragment baseVideoFragment) {
        videoFragment = baseVideoFragment;
    }

    @Override // app.rtk.HomePositionTracker.HomeListener
    public final void onHomeChanged(LocationCoordinate2D home) {
        BaseVideoFragment host = videoFragment;
        Intrinsics.checkNotNullParameter(host, "this$0");
        SDKLogger.kLog().log(TextBuilder.start("更新Home点(lat=").append(home.getLatitude()).append(",lon=")
                .append(home.getLongitude()).append(')').toString());
        View view = host.arOverlayView;
        // If the overlay view is not set yet, the update is logged but not passed on.
        if (view != null) {
            view.post(new CallbackTask(host, home, 13));
        }
    }
}
