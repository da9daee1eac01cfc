/*
 * Runs one of two click actions, chosen by type. Type 0 closes a prompt dialog on the picture
 * selector screen, then calls DimenUtil.open and sets the activity's T flag. Any other type starts
 * or stops log playback from a floating button's activated state.
 */
package app.media.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.luck.picture.lib.PictureSelectorActivity;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.tlog.TLogPlayBackActivity;

import dialog.PromptDialog;
import util.DimenUtil;

/** 点击事件处理器。
 * type==0: 关闭 PictureSelectorActivity 的提示弹窗。
 * 其余 type: 切换 TLog 回放的播放状态。
 */
public final class ClickHandler2 implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;

    /**
     * extra holds the PromptDialog for type 0 and the FloatingActionButton for other types, and it
     * is cast on each click.
     */
    public ClickHandler2(AppCompatActivity activity, Object dlg, int type) {
        this.type = type;
        this.target = activity;
        this.extra = dlg;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PictureSelectorActivity activity = (PictureSelectorActivity) this.target;
                PromptDialog promptDialog = (PromptDialog) this.extra;
                // The dismiss is skipped once the activity is finishing, but the two steps below
                // run either way.
                if (!activity.isFinishing()) {
                    promptDialog.dismiss();
                }
                DimenUtil.open(activity);
                activity.T = true;
                return;
            default:
                TLogPlayBackActivity activity1 = (TLogPlayBackActivity) this.target;
                FloatingActionButton fab = (FloatingActionButton) this.extra;
                if (activity1.getLogToPlayButton() != null) {
                    // With no loaded events a toast asks for a log file, and the playing state
                    // stays unchanged.
                    if (activity1.tlogEvents.size() < 1) {
                        ToastShow.INSTANCE.showLongMsg(R.string.message_tip_open_tlog_file);
                        return;
                    }
                    // The new state is the inverse of the button's activated flag, and
                    // playbackStarted copies the resulting playing field.
                    activity1.setPlaying(!fab.isActivated());
                    activity1.playbackStarted = activity1.playing;
                    if (activity1.playbackStarted) {
                        // Starting at or near the end rewinds: with 10 events, any index above 8
                        // becomes 0.
                        if (activity1.playIndex > activity1.tlogEvents.size() - 2) {
                            activity1.playIndex = 0;
                        }
                        if (activity1.playIndex == 0) {
                            activity1.onFastScrollerSelected(0, false);
                        } else {
                            activity1.seekTo(activity1.playIndex);
                        }
                        ToastShow.INSTANCE.showLongMsg(R.string.message_tip_tlog_playback_start);
                        activity1.restartPlayTask(true);
                        return;
                    }
                    // Stopping restarts the play task with false and seeks to the current index
                    // again.
                    activity1.restartPlayTask(false);
                    activity1.seekTo(activity1.playIndex);
                    ToastShow.INSTANCE.showLongMsg(R.string.message_tip_tlog_playback_stop);
                }
        }
    }
}
