/*
 * Handles the camera's completion result for setting or stopping a tracking target on the video
 * fragment, with the variant chosen by mode. Each variant logs the result. On success, mode 0
 * clears the fragment's trackStopped flag; the stop variants set it and schedule a follow-up task
 * on the shared handler 150 ms later. The stop variants reset the tracking UI whether or not the
 * command failed.
 */
package app.camera;

import android.os.Handler;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.tower.basekit.utils.MyLogger;
import com.galbedex.tower.basekit.utils.common.LibKit;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;

import executor.DelayedResetTask;

import app.video.controls.BackgroundTask;

public final class TargetResultCallback implements CompletionCallback {
    /**
     * 0 for a set-target result; 1 and any other value are stop results that differ only in the
     * delayed task they post.
     */
    public final int mode;
    public final GalbedexC12VideoFragment fragment;

    public TargetResultCallback(GalbedexC12VideoFragment galbedexC12VideoFragment, int mode) {
        this.mode = mode;
        this.fragment = galbedexC12VideoFragment;
    }

    @Override
    public final void onResult(SkyException skyException) {
        switch (mode) {
            case 0:
                {
                    GalbedexC12VideoFragment fragment = this.fragment;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                    MyLogger.kLog().d("\u8bbe\u7f6e\u76ee\u6807\u7ed3\u679c:" + skyException);
                    // Only success changes state; a failed set leaves trackStopped as it was.
                    if (skyException == null) {
                        fragment.trackStopped = false;
                    }
                    return;
                }
            case 1:
                {
                    GalbedexC12VideoFragment fragment = this.fragment;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                    MyLogger.kLog().d("\u505c\u6b62\u76ee\u6807\u7ed3\u679c1:" + skyException);
                    if (skyException == null) {
                        fragment.trackStopped = true;
                        // If the shared handler is null, the delayed task is skipped but
                        // trackStopped is still set.
                        Handler handler = LibKit.INSTANCE.getHandler();
                        if (handler != null) {
                            handler.postDelayed(DelayedResetTask.INSTANCE, 150L);
                        }
                    }
                    // Runs on success and failure alike, so the UI leaves tracking mode even when
                    // the stop command reported an error.
                    fragment.resetTrackingUi();
                    return;
                }
            default:
                {
                    GalbedexC12VideoFragment fragment = this.fragment;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                    MyLogger.kLog().d("\u505c\u6b62\u76ee\u6807\u7ed3\u679c3:" + skyException);
                    if (skyException == null) {
                        fragment.trackStopped = true;
                        Handler handler = LibKit.INSTANCE.getHandler();
                        if (handler != null) {
                            // Same flow as mode 1, except that the task posted is
                            // BackgroundTask.STOP_TRACKING_TASK.
                            handler.postDelayed(BackgroundTask.STOP_TRACKING_TASK, 150L);
                        }
                    }
                    fragment.resetTrackingUi();
                    return;
                }
        }
    }
}
