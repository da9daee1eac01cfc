/*
 * Runnable that hands a new set of AI targets to the fragment's SetTargetView and redraws it. The
 * fragment, stream type and target array are captured at construction. run checks each of them for
 * null, then replaces the view's target array by reference and stamps the update time.
 */
package app.camera;

import com.galbedex.rcsdk.common.payload.AITarget;
import com.galbedex.rcsdk.common.payload.VideoStreamType;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.view.video.SetTargetView;

import kotlin.jvm.internal.Intrinsics;

public final class TargetUpdateTask implements Runnable {
    public final GalbedexC12VideoFragment fragment;
    public final VideoStreamType videoType;
    public final AITarget[] targets;

    public TargetUpdateTask(GalbedexC12VideoFragment fragment, int index, VideoStreamType videoType, int count, AITarget[] targets) {
        this.fragment = fragment;
        this.videoType = videoType;
        this.targets = targets;
    }

    @Override
    public final void run() {
        GalbedexC12VideoFragment fragment = this.fragment;
        VideoStreamType streamType = this.videoType;
        AITarget[] target = this.targets;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(streamType, "$videoType");
        Intrinsics.checkNotNullParameter(target, "$target");
        SetTargetView setTargetView = fragment.setTargetView;
        // A fragment that has no target view simply drops the update.
        if (setTargetView != null) {
            setTargetView.targets = target;
            // The stamp records when these targets arrived, in wall-clock milliseconds.
            setTargetView.lastTargetTime = System.currentTimeMillis();
            setTargetView.invalidate();
        }
    }
}
