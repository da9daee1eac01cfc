package app.mission;

import com.raltatix.services.android.lib.drone.mission.Mission;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.dialogs.BaseDialogFragment;

/**
 * Loads a large mission once the user confirms it.
 */

public class MissionLoadConfirm implements BaseDialogFragment.DialogCallback {

    /**
     * Supplies the presenter that loads the mission once the user agrees.
     */
    public final MissionLoadCallback parent;
    public final Mission mission;

    public MissionLoadConfirm(MissionLoadCallback parent, Mission mission) {
        this.parent = parent;
        this.mission = mission;
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, Object extra, int which) {
        // Runs only after the user confirms the large mission that onResult held back.
        parent.presenter.loadMission(mission, true);
        ToastShow.INSTANCE.showMsg(R.string.message_tip_mission_loaded);
    }

    /**
     * Declining drops the loaded mission and leaves the current one unchanged.
     */
    @Override
    public void onDialogNo(String dialogTag, boolean isChecked) {

    }
}
