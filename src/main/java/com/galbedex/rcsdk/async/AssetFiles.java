/*
 * Copies two named files from the app's packaged assets into its external cache directory, and
 * builds the absolute paths where those copies land. The path getters and the copy methods use the
 * same file names, so a path from getDataStreamPath or getSocketPath points at what
 * copyDataStream, copySocketFile or copyAllAssets wrote. The boolean wrappers log any exception
 * and return false instead of throwing.
 */
package com.galbedex.rcsdk.async;

import android.content.Context;

import com.galbedex.rcsdk.util.Logger2;
import textutil.TextJoiner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFiles {

    public static String getDataStreamPath(Context context) {
        File cacheDir = context.getExternalCacheDir();
        String cachePath = cacheDir.getAbsolutePath();
        // Joins the cache directory path, the platform separator and the name, so a cache at
        // /x/cache gives /x/cache/data_stream.
        return TextJoiner.join(new StringBuilder().append(cachePath), File.separator, "data_stream");
    }

    public static String getSocketPath(Context context) {
        File cacheDir = context.getExternalCacheDir();
        String cachePath = cacheDir.getAbsolutePath();
        return TextJoiner.join(new StringBuilder().append(cachePath), File.separator, "ar8030_helper_socket");
    }

    public static void copyAsset(Context context, String path) throws IOException {
        File file = new File(context.getExternalCacheDir(), path);
        // Removes any earlier copy before the asset is written again under the same name.
        if (file.exists()) {
            file.delete();
        }
        InputStream input = context.getAssets().open(path);
        FileOutputStream output = new FileOutputStream(file);
        // Copies in 4096-byte chunks; read returns -1 at the end of the asset, and only the bytes
        // actually read are written each time.
        byte[] buffer = new byte[4096];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            output.flush();
        }
        output.close();
        input.close();
    }

    public static boolean copyDataStream(Context context) {
        try {
            copyAsset(context, "data_stream");
        } catch (Exception ex) {
            Logger2.getInstance().logException(ex);
            return false;
        }
        return true;
    }

    public static boolean copySocketFile(Context context) {
        try {
            copyAsset(context, "ar8030_helper_socket");
        } catch (Exception ex) {
            Logger2.getInstance().logException(ex);
            return false;
        }
        return true;
    }

    public static boolean copyAllAssets(Context context) {
        try {
            // Stops at the first failure, so if the socket copy throws, data_stream is not copied
            // at all.
            copyAsset(context, "ar8030_helper_socket");
            copyAsset(context, "data_stream");
        } catch (Exception ex) {
            Logger2.getInstance().logException(ex);
            return false;
        }
        return true;
    }
}
