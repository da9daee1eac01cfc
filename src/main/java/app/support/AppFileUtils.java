/*
 * Static file helpers built on FileUtils. openFileSelector wraps the fragment, and
 * configureSelector fills the StorageConfig and launches a single-file selector. When the result
 * Intent comes back, postSelectedFile takes the first path through getSelectedFilePath and posts
 * it on the default EventBus with the request code. trimOldFiles keeps only a directory's newest
 * entries, and showTtsInstallDialog offers a speech component download.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chooser.FragmentTarget;
import org.greenrobot.eventbus.EventBus;
import app.tower.support.FileUtils;
import app.model.CachedPath;
import app.selector.FileSelection;
import app.storage.StorageConfig;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.zlylib.fileselectorlib.bean.EssFile;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoDialog;

/**
 * 文件相关工具：清理旧文件、打开文件选择器、投递选择结果以及 TTS 组件安装提示。
 */
public class AppFileUtils extends FileUtils {

    /**
     * configureSelector writes this as the string "0" into the selector's countText.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * 清理目录下的旧文件，仅保留指定数量的最新文件。
     * <ul>
     * <li><b>注意：</b>该方法按照文件的修改时间排序，从最早的开始删除多余文件。</li>
     * <li><b>异常处理：</b>若目录不存在则直接返回。</li>
     * </ul>
     *
     * @param path  指定的目录路径
     * @param limit 需要保留的最大文件数
     */
    public static void trimOldFiles(String path, int limit) {
        File f = new File(path);
        // listFiles gives null when the path is not a readable directory, so the call ends with
        // nothing deleted.
        File[] files = f.listFiles();
        if (files == null) return;//返回空，则目录不存在
        // The sort is ascending by last-modified time, so the oldest entries come first and are
        // the ones removed below.
        Arrays.sort(files, new FileModifiedComparator());
        if (files.length > limit) {
            // This is the number of entries to drop. For example, 53 entries with limit 50 gives k
            // = 3, which deletes the three oldest, and a limit of 0 deletes every entry.
            int k = files.length - limit;
            for (int i = 0; i < k; i++) {
                // The delete call runs inside the log message, so removing this log line would
                // also stop the deletion; the boolean it returns is what gets printed.
                LogUtils.INSTANCE.test("delete file " + i + " :" + files[i].getName() + ",name :" + files[i].delete());  //删除文件
            }
        }
    }


    /**
     * 从 {@link Intent} 中提取文件选择器返回的第一个文件路径。
     *
     * @param data 带有返回值的意向
     * @return 文件路径，如果未找到则返回 {@code null}
     */
    @Nullable
    public static String getSelectedFilePath(Intent data) {
        if (data == null) return null;
        @SuppressWarnings("unchecked")
        List<EssFile> all = (List<EssFile>) data.getSerializableExtra("extra_result_selection");
        // Only the first pick is used; a missing or empty list falls through to null.
        if (all != null && !all.isEmpty()) {
            return all.get(0).getAbsolutePath();
        }
        return null;
    }

    /**
     * 打开文件选择器，只允许选择单个文件；宿主不是 {@link AppCompatActivity} 时直接返回。
     *
     * @param fragment    从哪个Fragment发起请求
     * @param requestCode 请求码
     */
    public static void openFileSelector(Fragment fragment, String fileChooser, int requestCode) {
        Activity activity = fragment.getActivity();
        // A detached fragment gives a null activity, which also fails this check, so nothing
        // opens.
        if (!(activity instanceof AppCompatActivity)) return;
        FragmentTarget permissionRequester = new FragmentTarget(fragment);
        FileSelection mediaChooser = new FileSelection(permissionRequester);
        configureSelector(activity, mediaChooser, fileChooser, requestCode);
    }

    /**
     * 配置选择器参数并启动选择器。
     *
     * <p>Android 11 及以上若未授予“所有文件访问权限”，会跳转到系统设置页并直接返回。</p>
     *
     * @param activity     当前界面所属 Activity，用于跳转设置页
     * @param mediaChooser 文件选择器配置封装
     * @param requestCode  回调请求码
     */
    public static void configureSelector(Activity activity, FileSelection mediaChooser, String fileChooser, int requestCode) {
        // On Android 11 and later the selector is launched only once all-files access is granted.
        // Otherwise the settings page opens and nothing launches, so the caller must invoke this
        // again after the user grants access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                StorageConfig config = (StorageConfig) mediaChooser.config;
                config.offset = R.color.colorAccent;
                config.enabled = true;
                config.maxItems = 1;
                config.names = new String[]{fileChooser};
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivity(intent);
                return;
            }
        } else {
            // These are the same settings as the granted branch: accent colour, at most one item,
            // and the chooser name as the only entry in names.
            StorageConfig config = (StorageConfig) mediaChooser.config;
            config.offset = R.color.colorAccent;
            config.enabled = true;
            config.maxItems = 1;
            config.names = new String[]{fileChooser};
        }

        ((StorageConfig) mediaChooser.config).countText = String.valueOf(DEFAULT_FLAG);
        ((StorageConfig) mediaChooser.config).limit = requestCode;
        mediaChooser.launch();
    }

    /**
     * 从文件选择器结果中提取路径并转为事件推送。
     *
     * @param data        Intent 数据
     * @param requestCode 回调 requestCode，用于区分具体业务
     * @return 是否成功投递事件
     */
    public static boolean postSelectedFile(Intent data, int requestCode) {
        String filePath = getSelectedFilePath(data);
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // The request code travels with the path so subscribers can tell which request the pick
        // answers.
        EventBus.getDefault().post(new CachedPath(requestCode, filePath));
        return true;
    }


    /**
     * 显示 TTS 组件安装提示对话框，确认后打开下载地址。
     * <p>activity 为 {@code null} 时只提示初始化失败。</p>
     *
     * @param activity 用于显示对话框与启动下载的 Activity
     */
    public static void showTtsInstallDialog(@Nullable FragmentActivity activity) {
        // Without an activity there is nothing to host the dialog, so only an init-failure toast
        // is shown.
        if (activity == null) {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_tts_install_init_err);
            return;
        }

        SupportYesNoDialog.showDialog(activity, "install_tts_dialog_tag_No_Canceled",
                activity.getString(R.string.message_tip_tts_install),
                activity.getString(R.string.message_tip_tts_install_content),
                new BaseDialogFragment.DialogCallback() {
                    @Override
                    public void onDialogYes(BaseDialogFragment dialog, String tag, Object originalData, int from) {
                        // Confirming opens the component's download link in whatever app handles a
                        // VIEW intent; declining does nothing.
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://files.example/kdxfyyyq.apk")));
                    }

                    @Override
                    public void onDialogNo(String tag, boolean dontNotifyAgain) {
                    }
                });
    }
}
