package playback;

import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.tlog.TLogPlayBackActivity;

/**
 * The TLog playback's play button: a button shown as activated (playing) stops the playback,
 * otherwise playing starts from the current position; with no file loaded the user is told to
 * open one.
 */
public class PlayButtonClickListener implements View.OnClickListener {

    public final TLogPlayBackActivity activity;
    public final View button;
    public final int type;

    public PlayButtonClickListener(TLogPlayBackActivity activity, View button, int type) {
        this.activity = activity;
        this.button = button;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The activated state stands for playing. It is checked first, so stopping works whether
        // or not data is loaded.
        if (button.isActivated()) {
            activity.setPlaying(false);
            activity.restartPlayTask(false);
        } else if (activity.getTLogLoadedData().isEmpty()) {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_open_tlog_file);
        } else {
            // In both branches the flag is set before the task restarts, so the restart sees the
            // new flag.
            activity.setPlaying(true);
            activity.restartPlayTask(true);
        }
    }
}
