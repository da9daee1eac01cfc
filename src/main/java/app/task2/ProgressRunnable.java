/*
 * Carries an object and two ints into a Runnable whose run() either forwards them to a static
 * SurfaceViewRenderer call for type 0 or, for any other type, shows max and progress on a download
 * activity's progress bar.
 */
package app.task2;

import android.widget.ProgressBar;

import com.netease.lava.webrtc.SurfaceViewRenderer;

import kotlin.jvm.internal.Intrinsics;

import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;

public final class ProgressRunnable implements Runnable {
    public final int taskType;

    public final Object activity;
    public final int max;
    public final int progress;

    public ProgressRunnable(Object activity, int max, int progress, int taskType) {
        this.taskType = taskType;
        this.activity = activity;
        this.max = max;
        this.progress = progress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (taskType) {
            case 0:
                SurfaceViewRenderer.a((SurfaceViewRenderer) activity, max, progress);
                return;
            default:
                DownloadMapboxMapActivity mapActivity = (DownloadMapboxMapActivity) activity;
                Intrinsics.checkNotNullParameter(mapActivity, "this$0");
                // Each step re-reads the progressBar field and skips when it is null, so nothing
                // happens if the bar is absent; indeterminate mode is turned off first so the
                // determinate values take effect, e.g. max 100 and progress 40 shows the bar 40
                // percent full.
                ProgressBar progressBar = mapActivity.progressBar;
                if (progressBar != null) {
                    progressBar.setIndeterminate(false);
                }
                ProgressBar progressBar2 = mapActivity.progressBar;
                if (progressBar2 != null) {
                    progressBar2.setMax(max);
                }
                ProgressBar progressBar3 = mapActivity.progressBar;
                if (progressBar3 != null) {
                    progressBar3.setProgress(progress);
                    return;
                }
                return;
        }
    }
}
