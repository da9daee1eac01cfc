package com.galbedex.tower.basekit.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Business helpers shared by the user screens.
 */
public final class BaseBusinessUtils {

    private BaseBusinessUtils() {
    }

    /**
     * The file at path as Base64 text (no line breaks), as the avatar upload sends it; null when the path
     * is empty or the file cannot be read.
     */
    public static String imageToBase64(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        // The buffer is sized from the file's length. A missing file gives length 0, and opening
        // it below throws, which returns null.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            // read may return fewer bytes than asked for, so it loops. If the file shrinks, only
            // the bytes actually read are encoded.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }
}
