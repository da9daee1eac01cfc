/*
 * On confirmation, rebuilds the presenter's mission list in reverse as a return route. The list is
 * copied, the selection and items cleared, and the middle range re-added backwards as new holders.
 * Kept leading and trailing holders are then put back in place. A Boolean true extra picks
 * side-return handling. Listeners are notified and the mission refreshed at the end.
 */
package app.mission;

import mission.AppSettings;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import mission.MissionItemHolder;

import java.util.ArrayList;
import java.util.List;

import org.britevel.android.dialogs.BaseDialogFragment;

/**
 * Rebuilds the mission in reverse order as a return mission.
 */
public class ReturnMissionConfirm implements BaseDialogFragment.DialogCallback {

    public final AppCompatActivity activity;
    public final AppSettings presenter;

    public ReturnMissionConfirm(AppSettings presenter, AppCompatActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, @Nullable Object extra, int which) {
        boolean sideReturn = (extra instanceof Boolean) ? ((boolean) extra) : false;
        ProgressHelper.showProgress(activity, true, activity.getString(R.string.build_return_mission));

        List<MissionItemHolder> savedList = new ArrayList<>(presenter.items);
        presenter.editorState.selected.clear();
        presenter.items.clear();

        // build the mission.
        int end = savedList.size() - 1;
        int start = 2;
        // At least two items are needed here, since get(0) and get(1) are read before any check.
        MissionItemHolder first = savedList.get(0), second = savedList.get(1), last = savedList.get(end);
        MissionItemHolder appended = null;
        // On a side return, a trailing land or RTL item stays last and a leading terrain point or
        // takeoff stays first. A takeoff in second place is also kept, and any other items join
        // the reversed range.
        if (sideReturn) {
            if (last.item.type.isLandOrRTL()) {
                --end;
            } else {
                last = null;
            }
            if (first.item.type.typeEquals(MissionItemType.TERRAIN_POINT, MissionItemType.TAKEOFF)) {
                if (!second.item.type.typeEquals(MissionItemType.TAKEOFF)) {
                    second = null;
                    start = 1;
                }
            } else {
                first = null;
                second = null;
                start = 0;
            }
            appended = last;
        } else if (first.item.type.typeEquals(MissionItemType.TERRAIN_POINT)) {
            second = null;
            start = 1;
        } else {
            first = null;
            second = null;
            start = 0;
        }
        // For example, items A to E on a side return, with A a takeoff, B a waypoint and E an RTL,
        // give start 1 and end 3. D, C and B are added, then A goes in at index 0 and E is
        // appended, giving A, D, C, B, E.
        for (int i = end; i >= start; --i) {
            presenter.items.add(new MissionItemHolder(presenter, savedList.get(i).item));
        }

        // first is inserted before second, so index 1 then falls right after it.
        if (first != null)
            presenter.items.add(0, first);
        if (second != null)
            presenter.items.add(1, second);
        if (appended != null)
            presenter.items.add(appended);

        presenter.editorState.notifySelectionChanged();
        presenter.refreshMission(false);

        // remove progress dialog
        ProgressHelper.dismissOnMainThread();
        ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_succeed);
    }

    @Override
    public void onDialogNo(String dialogTag, boolean checked) {

    }
}
