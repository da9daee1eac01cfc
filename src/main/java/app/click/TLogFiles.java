/*
 * Builds the URI of the file a connection's telemetry log is written to, from the connect time and
 * the connection type, under the tlog folder.
 */
package app.click;

import android.content.Context;
import android.net.Uri;

import com.galbedex.tower.basekit.utils.file.DirectoryPath;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the tlog file a connection records to (AppConnectCfg.getConnectionPara), one per connect
 * attempt.
 */
public final class TLogFiles {

    private TLogFiles() {
    }

    /** A file in the tlog folder named by the connect time and the connection type. */
    public static Uri createLogUri(Context context, int connectionType, long timeMillis) {
        // The time is formatted in the device's default time zone. Two connects of the same type
        // within one second get the same name.
        String stamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date(timeMillis));
        return Uri.fromFile(new File(DirectoryPath.getTLogsPath(), stamp + "_" + connectionType + ".tlog"));
    }
}
