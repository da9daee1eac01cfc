package com.galbedex.tower.basekit.utils.file;

import android.content.Context;

import com.galbedex.tower.basekit.utils.BaseDirectoryPath;

import java.io.File;

/** The app's data folders under the public data path; each is created when first asked for. */
public class DirectoryPath {

    private static String dir(String name) {
        // The folder is checked again on every call, so one removed while the app runs is made
        // anew.
        File folder = new File(BaseDirectoryPath.getPublicDataPath(), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The trailing slash lets callers append a file name directly.
        return folder.getAbsolutePath() + "/";
    }

    public static String getPublicDataPath() {
        return BaseDirectoryPath.getPublicDataPath();
    }

    public static String getParametersPath() {
        return dir("Parameters");
    }

    public static String getWaypointsPath() {
        return dir("Waypoints");
    }

    public static String getTLogsPath() {
        return dir("Logs");
    }

    public static String getBinLogPath() {
        return dir("BinLogs");
    }

    public static String getLogCatPath() {
        return dir("LogCat");
    }

    public static String getRecordPath() {
        return dir("Record");
    }

    public static String getCrashLogPath(Context context) {
        return dir("CrashLog");
    }

    public static String getApkLocalName(Context context) {
        return BaseDirectoryPath.getApkLocalName(context);
    }
}
