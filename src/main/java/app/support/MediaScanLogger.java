/*
 * A single shared, stateless instance that can be passed to media scans. Each completed scan logs
 * the scanned path and the resulting Uri under the SaveUtils tag.
 */
package app.support;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * 媒体扫描完成后打印保存结果的日志回调。
 */
public final class MediaScanLogger implements MediaScannerConnection.OnScanCompletedListener {

    public static final MediaScanLogger INSTANCE = new MediaScanLogger();

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        Log.d("SaveUtils", "saveVideoToAlbum: " + str + " " + uri);
    }
}
