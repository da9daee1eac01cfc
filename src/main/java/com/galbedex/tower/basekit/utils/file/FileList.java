package com.galbedex.tower.basekit.utils.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/** Names of the saved files of each kind, sorted, from their DirectoryPath folder. */
public class FileList {

    private static String[] list(String path, final String extension) {
        File folder = new File(path);
        String[] names = folder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The match ignores the file's case, so "A.PARAM" is listed too. The extension
                // passed must be lowercase.
                return name.toLowerCase(java.util.Locale.US).endsWith(extension);
            }
        });
        // list gives null when the folder is missing or unreadable, so an empty array is returned
        // instead.
        if (names == null) {
            return new String[0];
        }
        // Sorted in plain character order, where uppercase comes before lowercase.
        Arrays.sort(names);
        return names;
    }

    public static String[] getParametersFileList() {
        return list(DirectoryPath.getParametersPath(), ".param");
    }

    public static String[] getWaypointFileList() {
        return list(DirectoryPath.getWaypointsPath(), ".txt");
    }

    public static String[] getTLogFileList() {
        return list(DirectoryPath.getTLogsPath(), ".tlog");
    }

    public static String[] getBinLogFileList() {
        return list(DirectoryPath.getBinLogPath(), ".bin");
    }
}
