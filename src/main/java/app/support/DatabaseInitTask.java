/*
 * A Runnable meant to run off the UI thread. The bundled database is copied from assets into the
 * app's database directory only when no file exists there yet.
 */
package app.support;

import android.app.Activity;

import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.file.DirectoryPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 复制内置的 TowerDB.db 数据库（已存在则跳过），随后清理 TLog、Record、LogCat 目录中的旧文件。
 *
 * <p>复制失败时只记录日志，不影响后续的清理。</p>
 */
public class DatabaseInitTask implements Runnable {
    /**
     * 用于获取数据库路径与 assets 的 Activity。
     */
    public final Activity activity;

    /**
     * 构造函数。
     *
     * @param activity Activity 实例，用来获取数据库路径和 assets
     */
    public DatabaseInitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null activity ends the task before the log cleanup as well.
        if (activity == null) return;
        try {
            File flyFile = activity.getDatabasePath("TowerDB.db");
            // mkdir creates only the last directory level and its result is not checked; a missing
            // folder shows up as an exception from the copy, which is caught below.
            if (!flyFile.getParentFile().exists())
                flyFile.getParentFile().mkdir();

            LogUtils.INSTANCE.test("FileList flyFile.length() = " + flyFile.length());
            // An existing file is kept whatever its length, so a changed asset never replaces an
            // installed copy.
            if (!flyFile.exists()) {
                InputStream inputStream = activity.getAssets().open("TowerDB.db");
                FileOutputStream outputStream = new FileOutputStream(flyFile);
                int i;
                byte[] buffer = new byte[1024];
                // The copy moves 1024-byte chunks until read returns -1 at the end of the asset.
                while ((i = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, i);
                }
                outputStream.flush();
                inputStream.close();
                outputStream.close();
                LogUtils.INSTANCE.test("initNoFlyZoneFile FileList initNoFlyZoneFile ok length() = " + flyFile.length());
            }
        } catch (Exception e) {
            LogUtils.INSTANCE.test("initNoFlyZoneFile FileList Error occurred while reading from the connection." + e.getMessage());
        }
        // This keeps the newest 50 TLog entries, 10 Record entries and 50 LogCat entries.
        AppFileUtils.trimOldFiles(DirectoryPath.getTLogsPath(), 50);
        AppFileUtils.trimOldFiles(DirectoryPath.getRecordPath(), 10);
        AppFileUtils.trimOldFiles(DirectoryPath.getLogCatPath(), 50);
    }
}
