/*
 * Helpers for files under the app's public data directory: download logs in a downloadLog folder
 * and temporary voice files in a temp folder, plus sharing, deleting, renaming and reading files
 * and trimming extensions. shareDownloadLog and deleteDownloadLog both resolve the name through
 * getDownloadLogFile, then pass the file to shareFile or deleteFile. shareFile wraps a send intent
 * in a chooser that it starts for result code 10002. Empty names and absent files end in a toast,
 * a null or a quiet return.
 */
package app.tower.support;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.BaseDirectoryPath;
import com.galbedex.tower.basekit.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import text.TextBuilder;
import app.util.log.MessageLogUtils;

public class FileUtils {

    /**
     * Names run from year down to milliseconds, separated by underscores, and Locale.US keeps the
     * digits ASCII whatever the device language.
     */
    public final static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US);

    public static void shareDownloadLog(Activity activity, String shareTitle, String fileName) {
        // An empty name shows the not-exist toast at once; a missing file with a non-empty name is
        // caught later in shareFile.
        if (TextUtils.isEmpty(fileName)) {
            Toast.makeText(activity, R.string.message_tip_file_not_exist, Toast.LENGTH_LONG).show();
            return;
        }

        FileUtils.shareFile(activity, shareTitle, getDownloadLogFile(fileName));
    }

    public static void deleteDownloadLog(Activity activity, String fileName) {
        if (activity == null || TextUtils.isEmpty(fileName)) {
            Toast.makeText(activity, R.string.message_tip_file_not_exist, Toast.LENGTH_LONG).show();
            return;
        }
        deleteFile(getDownloadLogFile(fileName));
    }

    /**
     * 获取下载日志文件
     */
    public static File getDownloadLogFile(String fileName) {
        // The folder is created on demand, so callers can take the returned File as a path even
        // when no log has been saved yet.
        File dir = new File(BaseDirectoryPath.getPublicDataPath(), "/downloadLog/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        // The isFile check leaves directories untouched, and the result of delete is not checked.
        if (file.exists() && file.isFile()) {
            try {
                file.delete();
            } catch (SecurityException ez) {
                ez.printStackTrace();
                Log.e("e", "deleteFile Exception:" + ez.getMessage());
            }
        }
    }

    public static void shareFile(Activity activity, String shareTitle, File file) {
        if (!file.exists()) {
            Toast.makeText(activity, R.string.message_tip_file_not_exist, Toast.LENGTH_LONG).show();
            return;
        }

        Uri uri;
        // From API 24 the file goes out as a content URI under the package name plus
        // ".fileprovider", because passing file URIs to other apps fails there; older versions
        // pass the file URI directly.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        LogUtils.INSTANCE.test("Share_Tower_File:shareFile=" + file.getAbsolutePath() + ",uri=" + uri.toString());
        Intent shareFile = new Intent(Intent.ACTION_SEND);
        shareFile.addCategory(Intent.CATEGORY_DEFAULT);
        shareFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the receiving app open the content URI without having storage access
        // of its own.
        shareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareFile.putExtra(Intent.EXTRA_STREAM, uri);
        shareFile.setType("application/*");

        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(shareFile, 0);
        if (resInfoList.isEmpty()) {
            Toast.makeText(activity, R.string.message_tip_no_apps_can_perform, Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK_ACTIVITY);
        intent.putExtra(Intent.EXTRA_TITLE, shareTitle);
        intent.putExtra(Intent.EXTRA_INTENT, shareFile);
        // ACTION_PICK_ACTIVITY shows shareTitle as the chooser title and returns the picked target
        // to the activity under request code 10002.
        activity.startActivityForResult(intent, 10002);
    }
    
    public static byte[] readFileBytes(File file) {

        // Returns null for a null argument, a directory or a missing file.
        if (file == null || !file.isFile() || !file.exists()) {
            return null;
        }

        boolean success = false;
        byte[] data = null;
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(file);

            data = new byte[fileInputStream.available()];

            int fileSize = fileInputStream.read(data);
            LogUtils.INSTANCE.test("读取文件[" + file.getName() + "]数据流，大小为：" + fileSize);
            success = true;

        } catch (IOException e) {
            LogUtils.INSTANCE.test("close [" + file.getName() + "] bufferedOutputStream err:" + e.getMessage());
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LogUtils.INSTANCE.test("close [" + file.getName() + "] fileInputStream err");
                }

            }
        }

        // Returns null if opening or reading threw, even when the buffer was already allocated.
        return success ? data : null;

    }
    
    public static String stripExtension(String f) {
        final int idx = f.lastIndexOf(".");
        // Cuts at the last dot, so "a.b.txt" becomes "a.b" and "README" comes back unchanged.
        return (idx >= 0) ? f.substring(0, idx) : f;
    }


    public static String getTempVoiceFilePath(boolean isMp3) {
        File file = new File(BaseDirectoryPath.getPublicDataPath(), "/temp/");
        if (!file.exists()) {
            file.mkdirs();
        }

        // Each kind has one fixed name, so every new voice file overwrites the previous one of the
        // same kind.
        return new File(file, isMp3 ? "mp3_2_voice.mp3" : "text_2_voice.mp3").getAbsolutePath();
    }

    public static void renameFile(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }

        File newFile = new File(newPath);
        // Removes whatever is at the target first, so the rename does not collide with an existing
        // file.
        if (newFile.exists()) {
            newFile.delete();
        }

        File oldFile = new File(oldPath);
        if (oldFile.exists()) {
            try {
                oldFile.renameTo(new File(newPath));
            } catch (Exception e) {
                TextBuilder.logException(e, new StringBuilder("renameFile err:"), "e");
            }
        }
    }

    public static String replaceExtension(String f, String newExt) {
        int index = f.lastIndexOf('.');
        // Keeps everything before the last dot: "log.txt" with ".bin" gives the stem "log" to join
        // with ".bin".
        String fileName = index >= 0 ? f.substring(0, index) : f;
        return MessageLogUtils.concatStrings(fileName, newExt);
    }
}
