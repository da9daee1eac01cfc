/*
 * Confirmation callback for a large KML survey. When the user accepts, the held polygon points are
 * applied as a survey with the parent callback's presenter and survey, and declining drops them.
 */
package app.mission;

import mission.AppSettings;
import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.List;

import org.britevel.android.dialogs.BaseDialogFragment;

public class KmlLoadConfirm implements BaseDialogFragment.DialogCallback {

    public final KmlSurveyCallback parent;
    public final List<LatLong> points;

    public KmlLoadConfirm(KmlSurveyCallback parent, List<LatLong> points) {
        this.parent = parent;
        this.points = points;
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, Object extra, int which) {
        // This is the same call KmlSurveyCallback makes directly for surveys below its thresholds.
        AppSettings.applySurvey(parent.presenter, points, parent.survey);
    }

    @Override
    public void onDialogNo(String dialogTag, boolean isChecked) {

    }
}
