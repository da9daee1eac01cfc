/*
 * Picks storage directories by Android storage mode. On API 29 or lower, or with legacy external
 * storage, paths sit under the shared external storage root. Otherwise they fall back to the app's
 * own external files directory. getPublicDataPath reuses getPrivateDataPath for that fallback,
 * taking its Context from LibKit.
 */
package com.galbedex.tower.basekit.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import app.util.common.CommonUtils;

import app.util.log.MessageLogUtils;

import com.galbedex.tower.basekit.utils.common.LibKit;

import java.io.File;

/**
 * <p>
 * 当系统高于 API 29 且未使用旧版外部存储时，使用应用专属的外部存储目录
 */
public class BaseDirectoryPath {
    public static String getApkLocalName(Context context) {
        String path;
        // In the legacy branch, the builder is seeded from the storage root plus "/" and gets the
        // package name appended, giving a folder named after the app.
        if (Build.VERSION.SDK_INT <= 29 || Environment.isExternalStorageLegacy()) {
            final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            final StringBuilder builder = CommonUtils.concatToBuilder(absolutePath, "/");
            builder.append(context.getPackageName());
            path = builder.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            final File externalFilesDir =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            final String absolutePath2 = externalFilesDir.getAbsolutePath();
            builder.append(absolutePath2);
            // In the scoped branch, the apk folder sits inside the app's Downloads files
            // directory.
            builder.append("/apk");
            path = builder.toString();
        }
        return path;
    }

    public static String getPrivateDataPath(Context context) {
        final File externalFilesDir = context.getExternalFilesDir(null);
        String absolutePath = externalFilesDir.getAbsolutePath();
        return absolutePath;
    }

    public static String getPublicDataPath() {
        String path;
        if (Build.VERSION.SDK_INT <= 29 || Environment.isExternalStorageLegacy()) {
            path = MessageLogUtils.concatStrings(Environment.getExternalStorageDirectory().getAbsolutePath(), "/Tower");
        } else {
            path = getPrivateDataPath(LibKit.INSTANCE.getContext());
        }
        return path;
    }
}
