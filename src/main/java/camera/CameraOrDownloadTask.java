package camera;

import android.widget.ProgressBar;

import com.netease.yunxin.lite.video.device.cameracapture.core.Camera2Session;

import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable whose behaviour is chosen by arg; kind must match that choice or the cast in run fails.
 */
public final class CameraOrDownloadTask implements Runnable {
    public final int arg;
    public final Object kind;
    public final int target;

    public CameraOrDownloadTask(Object obj, int i, int i2) {
        this.arg = i2;
        this.kind = obj;
        this.target = i;
    }

    @Override
    public final void run() {
        // arg selects the action: 0 hands kind and target to Camera2Session, any other value
        // resets the download progress bar.
        switch (this.arg) {
            case 0:
                Camera2Session.c((Camera2Session) this.kind, this.target);
                return;
            default:
                DownloadMapboxMapActivity downloadMapboxMapActivity = (DownloadMapboxMapActivity) this.kind;
                int i = this.target;
                // Checks that the activity is non-null before its fields are read.
                Intrinsics.checkNotNullParameter(downloadMapboxMapActivity, "this$0");
                ProgressBar progressBar = downloadMapboxMapActivity.progressBar;
                // The bar may be absent, so each step checks for null; it ends determinate with
                // max target and progress 0.
                if (progressBar != null) {
                    progressBar.setIndeterminate(false);
                }
                ProgressBar progressBar2 = downloadMapboxMapActivity.progressBar;
                if (progressBar2 != null) {
                    progressBar2.setMax(i);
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
