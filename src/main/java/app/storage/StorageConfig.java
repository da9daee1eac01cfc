/*
 * Storage settings shared through ConfigHolder.INSTANCE. Getters turn missing names or count text
 * into empty or zero results, and the cache directory defaults to the external storage root.
 */
package app.storage;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageConfig {
    public boolean enabled = false;
    public int maxItems = 10;
    public String[] names;
    public String cacheDir = externalRoot;
    public String countText;
    public int limit;
    public int offset = 0;

    public static final String externalRoot = Environment.getExternalStorageDirectory() + "/";

    public String[] getNames() {
        if (names != null && names.length != 0) {
            return names;
        } else {
            return new String[0];
        }
    }

    public int getCount() {
        // Only null or empty text yields 0; non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        return TextUtils.isEmpty(countText) ? 0 : Integer.valueOf(countText);
    }

    // Falls back to the external storage root, creating it if needed.
    public String ensureCacheDir() {
        // Only existence is checked, not whether the path is a directory.
        if (new File(cacheDir).exists()) return cacheDir;
        File extDir = new File(externalRoot);
        if (!extDir.exists()) extDir.mkdirs();
        return externalRoot;
    }

    public static final class ConfigHolder {
        public static final StorageConfig INSTANCE = new StorageConfig();
    }
}
