/*
 * Holds the activity and a tag from construction, works only on the activity's fields, and on
 * dismissal hands the tag to a type 5 ActionRunnable.
 */
package app.media.listeners;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.luck.picture.lib.PictureSelectorActivity;

import app.callback.ActionRunnable;

/**
 * PictureSelectorActivity 中对话框关闭时：移除挂起的任务，30ms 后执行后续动作，并关闭仍在显示的对话框。
 */
public final class PreviewDismissListener implements DialogInterface.OnDismissListener {
    public final PictureSelectorActivity activity;
    public final String targetTag;

    public PreviewDismissListener(PictureSelectorActivity activity, String targetTag) {
        this.activity = activity;
        this.targetTag = targetTag;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PictureSelectorActivity pictureSelectorActivity = this.activity;
        String targetTag = this.targetTag;
        Handler handler = pictureSelectorActivity.h_3;
        // Removes mRunnable only from handler h_3; a copy posted to another handler would still
        // run.
        handler.removeCallbacks(pictureSelectorActivity.mRunnable);
        // new Handler() binds to the calling thread's looper, so this listener must run on a
        // thread that has one.
        new Handler().postDelayed(new ActionRunnable(pictureSelectorActivity, targetTag, 5), 30L);
        // An exception from the dismiss is printed and swallowed; the delayed action is already
        // scheduled either way.
        try {
            Dialog dialog = pictureSelectorActivity.Q;
            if (dialog != null && dialog.isShowing()) {
                pictureSelectorActivity.Q.dismiss();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
