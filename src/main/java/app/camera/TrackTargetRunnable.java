/*
 * Applies one tracking update to the video fragment. If the status reports a stop, it ends
 * tracking and shows a target-lost toast; otherwise it maps the target box from 1280x720 source
 * coordinates onto the SetTargetView and redraws it. In both cases it then writes status, pitch,
 * confidence, frame count and box size to the debug text view, if that view is present. Box size
 * comes from the previous-box values unless all four are zero, in which case the current box is
 * used.
 */
package app.camera;

import android.graphics.Rect;
import android.widget.TextView;

import com.galbedex.fly.R;
import com.galbedex.rcsdk.common.payload.TrackStatus;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;
import org.britevel.android.view.video.SetTargetView;

import text.TextBuilder;

public final class TrackTargetRunnable implements Runnable {
    public final TrackStatus trackStatus;
    public final GalbedexC12VideoFragment fragment;
    public final int x1;
    public final int y1;
    public final int x2;
    public final int y2;
    public final int prevX1;
    public final int prevY1;
    public final int prevX2;
    public final int prevY2;
    public final int pitch;
    public final int confidence;

    @Override
    public final void run() {
        TrackStatus trackStatus = this.trackStatus;
        GalbedexC12VideoFragment fragment = this.fragment;
        int x1 = this.x1;
        int y1 = this.y1;
        int x2 = this.x2;
        int y2 = this.y2;
        int prevX1 = this.prevX1;
        int prevY1 = this.prevY1;
        int prevX2 = this.prevX2;
        int prevY2 = this.prevY2;
        int pitch = this.pitch;
        int confidence = this.confidence;
        // Both checks run before the stop test, so a null status or fragment throws before
        // anything is drawn.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trackStatus, "$flag");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (trackStatus.isStop()) {
            fragment.stopTrackingAndResetTarget();
            ToastShow.INSTANCE.showMsg(R.string.fpv_pan_tilt_tracker_target_lost);
        } else {
            SetTargetView targetView = fragment.setTargetView;
            if (targetView != null) {
                // Scale from 1280x720 source coordinates to the view size
                float scaleX = (float) 1280 / targetView.getMeasuredWidth();
                // For example, a 640x360 view gives a scale of 2 on both axes, so a box from
                // 200,100 to 600,300 is drawn from 100,50 to 300,150.
                float scaleY = (float) 720 / targetView.getMeasuredHeight();
                Rect rect = targetView.targetRect;
                // The int casts truncate, so 301 / 2.0 gives 150.
                rect.left = (int) (x1 / scaleX);
                rect.top = (int) (y1 / scaleY);
                rect.right = (int) (x2 / scaleX);
                rect.bottom = (int) (y2 / scaleY);
                targetView.drawSelection = true;
                targetView.invalidate();
            }
        }
        int width;
        int height;
        // An all-zero previous box is treated as absent; with that and a current box from 10,20 to
        // 50,80, the width is 40 and the height is 60.
        if (prevX1 == 0 && prevY1 == 0 && prevX2 == 0 && prevY2 == 0) {
            width = Math.abs(x2 - x1);
            height = y2 - y1;
        } else {
            width = Math.abs(prevX2 - prevX1);
            height = prevY2 - prevY1;
        }
        // Height is made positive here and width above, so a box given as 50,80 to 10,20 still
        // reports 40 and 60.
        int absHeight = Math.abs(height);
        TextView debugText = fragment.testInfoTextView;
        if (debugText != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("flag:");
            builder.append(trackStatus);
            builder.append(" pitch:");
            // Pitch is narrowed to short before printing, so only its low 16 bits appear; for
            // example, 65535 prints as -1.
            TextBuilder.appendValues(builder, (short) pitch, "\n\u53ef\u4fe1\u5ea6:", confidence, " fps:");
            TextBuilder.appendValues(builder, fragment.lastFrameCount, "\n\u8f93\u5165\u5bbd:", width, " \u8f93\u5165\u9ad8:");
            debugText.setText(builder.append(absHeight).toString());
        }
    }

    /**
     * Takes the current box corners, the previous box corners, then pitch and confidence.
     */
    public TrackTargetRunnable(TrackStatus trackStatus, GalbedexC12VideoFragment galbedexC12VideoFragment,
                                             int x1, int y1, int x2, int y2, int prevX1, int prevY1, int prevX2, int prevY2, int pitch, int confidence) {
        this.trackStatus = trackStatus;
        this.fragment = galbedexC12VideoFragment;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.prevX1 = prevX1;
        this.prevY1 = prevY1;
        this.prevX2 = prevX2;
        this.prevY2 = prevY2;
        this.pitch = pitch;
        this.confidence = confidence;
    }
}
