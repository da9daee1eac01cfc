package camera;

import android.widget.ProgressBar;

import com.netease.yunxin.lite.video.device.cameracapture.core.Camera2Session;

import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable whose behaviour is chosen by type; target must match that choice or the cast in run fails.
 */
public final class CameraOrDownloadTask implements Runnable {
    public final int type;
    public final Object target;
    public final int value;

    public CameraOrDownloadTask(Object target, int value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // type selects the action: 0 hands target and value to Camera2Session, any other value
        // resets the download progress bar.
        switch (this.type) {
            case 0:
                Camera2Session.c((Camera2Session) this.target, this.value);
                return;
            default:
                DownloadMapboxMapActivity downloadMapboxMapActivity = (DownloadMapboxMapActivity) this.target;
                int max = this.value;
                // Checks that the activity is non-null before its fields are read.
                Intrinsics.checkNotNullParameter(downloadMapboxMapActivity, "this$0");
                ProgressBar progressBar = downloadMapboxMapActivity.progressBar;
                // The bar may be absent, so each step checks for null; it ends determinate with
                // max value and progress 0.
                if (progressBar != null) {
                    progressBar.setIndeterminate(false);
                }
                ProgressBar progressBar2 = downloadMapboxMapActivity.progressBar;
                if (progressBar2 != null) {
                    progressBar2.setMax(max);
                }
                ProgressBar progressBar3 = downloadMapboxMapActivity.progressBar;
                if (progressBar3 != null) {
                    progressBar3.setProgress(0);
                    return;
                }
                return;
        }
    }
}
