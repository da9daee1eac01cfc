package download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import okhttp3.OkHttpClient;

/**
 * Runs file downloads (FileDownloadTask) on one shared client and hands their messages to the
 * callback on the main thread: what 1 is the progress in percent, what 2 the saved file's path,
 * what 0 a failure.
 */
public class DownloadHandler {

    /** The shared instance; AppServiceImpl creates it on first use. */
    public static DownloadHandler instance;

    /**
     * One client serves every download.
     */
    public final OkHttpClient client = new OkHttpClient();

    /** Told of each download message; a message that arrives while it is null is dropped. */
    public Callback callback;

    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Read once, so a callback changed mid-message is not mixed. This runs on the main
            // thread.
            DownloadHandler.Callback target = callback;
            if (target == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // what 1 must carry an Integer and what 2 a String, or the cast throws.
                    target.onProgress((Integer) msg.obj);
                    break;
                case 2:
                    target.onDownloaded((String) msg.obj);
                    break;
                // Any what other than 1 or 2, not only 0, counts as a failure.
                default:
                    target.onFailure();
                    break;
            }
        }
    };

    public interface Callback {
        void onProgress(int percent);

        void onDownloaded(String path);

        void onFailure();
    }
}
