package app.support;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class VideoContentValues {

    /**
     * now is in milliseconds; it is written as is to the taken date and converted to seconds for
     * the added and modified dates.
     */
    public static ContentValues buildVideoValues(Context appContext, File file, long now) {
        ContentValues values = new ContentValues();

        // RELATIVE_PATH exists only from Android Q; older versions place the file without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + appContext.getPackageName());
        }

        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, now);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, now / 1000);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }
}
