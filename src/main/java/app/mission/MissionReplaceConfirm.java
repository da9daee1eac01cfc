/*
 * Confirmation callback for a KML point list of 500 or more points. Accepting replaces the mission
 * through the parent callback's presenter with loadPoints and shows the loaded toast, as
 * KmlSurveyCallback does directly for smaller lists, and declining does nothing.
 */
package app.mission;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.List;

import org.britevel.android.dialogs.BaseDialogFragment;

public class MissionReplaceConfirm implements BaseDialogFragment.DialogCallback {

    public final KmlSurveyCallback parent;
    public final List<LatLong> points;

    public MissionReplaceConfirm(KmlSurveyCallback parent, List<LatLong> points) {
        this.parent = parent;
        this.points = points;
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, Object extra, int which) {
        parent.presenter.loadPoints(points);
        ToastShow.INSTANCE.showMsg(R.string.message_tip_mission_loaded);
    }

    @Override
    public void onDialogNo(String dialogTag, boolean isChecked) {

    }
}
