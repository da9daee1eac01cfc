/*
 * Receives a parsed mission file and loads it into the presenter. The progress dialog is closed
 * first, and a null mission or item list is then ignored without a message. A mission of 500 or
 * more items waits for a yes/no dialog handled by MissionLoadConfirm, while smaller ones load at
 * once with a success toast.
 */
package app.mission;

import mission.AppSettings;
import androidx.appcompat.app.AppCompatActivity;

import com.raltatix.services.android.lib.drone.mission.Mission;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import callback.FileCallback;

import java.util.List;
import java.util.Locale;

import org.britevel.android.dialogs.SupportYesNoDialog;

public class MissionLoadCallback implements FileCallback {

    public final AppCompatActivity activity;
    public final AppSettings presenter;

    public MissionLoadCallback(AppSettings presenter, AppCompatActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // nothing to do.
    }

    @Override
    public void onResult(Object obj) {
        Mission mission = (Mission) obj;
        // The dialog is closed before the null checks, so it goes away even when nothing is
        // loaded.
        ProgressHelper.dismissOnMainThread();
        if (mission != null) {
            List<MissionItem> missionItems = mission.items;
            if (missionItems != null) {
                int count = missionItems.size();
                // For example, 499 items load directly and 500 ask first, the same threshold used
                // for KML point lists.
                if (count >= 500) {
                    String message = String.format(Locale.US, presenter.context.getString(R.string.open_mission_file_tip), count);
                    SupportYesNoDialog.showDialog(activity,
                            "openMissionFile",
                            presenter.context.getString(R.string.open_mission_file),
                            message,
                            new MissionLoadConfirm(this, mission));
                } else {
                    presenter.loadMission(mission, true);
                    ToastShow.INSTANCE.showMsg(R.string.message_tip_mission_loaded);
                }
            }
        }
    }

    @Override
    public void onError(int code) {
        ProgressHelper.dismissOnMainThread();
        // The error code is not used, so every failure shows the same toast.
        ToastShow.INSTANCE.showMsg(R.string.message_tip_mission_loading_failed);
    }
}
