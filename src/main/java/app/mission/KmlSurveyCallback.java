/*
 * Handles a parsed KML file by turning its shape into either a survey or a plain point mission.
 * The progress dialog is closed first, then the shape type picks the path. Large results are held
 * behind a yes/no dialog whose confirm callback, KmlLoadConfirm or MissionReplaceConfirm, finishes
 * the load with the same points. Those callbacks read the presenter and survey through this
 * object's public fields.
 */
package app.mission;

import mission.AppSettings;
import androidx.appcompat.app.AppCompatActivity;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import callback.FileCallback;

import survey.SurveyProcessor;

import kml.ParsedPolygon;

import java.util.List;
import java.util.Locale;

import org.britevel.android.dialogs.SupportYesNoDialog;

/**
 * Generate the survey using kml file.
 */
public class KmlSurveyCallback implements FileCallback {

    public final Survey survey;
    public final AppSettings presenter;
    public final AppCompatActivity activity;

    public KmlSurveyCallback(AppSettings presenter, Survey survey, AppCompatActivity activity) {
        this.presenter = presenter;
        this.survey = survey;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // nothing to do.
    }

    @Override
    public void onResult(Object obj) {
        ParsedPolygon parsedPolygon = (ParsedPolygon) obj;
        ProgressHelper.dismissOnMainThread();
        List<LatLong> points = parsedPolygon.coordinates;
        int shapeType = parsedPolygon.shapeType;
        String message;
        // shapeType chooses how the file is used: 0 builds a survey over the polygon, 1 loads the
        // points as the mission, and any other value does nothing.
        switch (shapeType) {
            case 0: {
                // Build a survey from the polygon.
                if (points.size() >= 3) {
                    Survey newSurvey = new Survey(MissionItemType.SURVEY);
                    newSurvey.polygonPoints = points;
                    presenter.preferences.applyToDrone(presenter.droneApi, newSurvey, survey);
                    int count = 0;
                    int totalCount = 0;
                    try {
                        newSurvey = SurveyProcessor.build(null, newSurvey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null result leaves count at 0, so the survey is applied without asking.
                    if (newSurvey != null)
                        count = newSurvey.gridPoints.size();
                    if (count > 0) {
                        int index = presenter.items.size() - 1;
                        // The total is the last existing item's upper number from
                        // getItemNumberRange plus the new grid points. For example, a last item
                        // ending at 420 plus 90 grid points gives 510, which asks first. An empty
                        // mission gives just count.
                        totalCount = (index < 0 ? 0 : presenter.getItemNumberRange(presenter.items.get(index))[1]) + count;
                    }
                    // Either 100 or more grid points or a resulting total of 500 or more asks the
                    // user first. For example, 90 points added to 420 gives 510 and asks, while 90
                    // added to 300 applies at once.
                    if (count >= 100 || totalCount >= 500) {
                        message = String.format(Locale.US, presenter.context.getString(R.string.load_kml_file_tip), count, totalCount);
                        SupportYesNoDialog.showDialog(activity,
                                "loadKmlFile",
                                presenter.context.getString(R.string.load_kml_file),
                                message,
                                new KmlLoadConfirm(this, points));
                    } else {
                        // applySurvey receives the raw polygon points and the original survey, so
                        // newSurvey here serves only to count grid points.
                        AppSettings.applySurvey(presenter, points, survey);
                    }
                } else {
                    ToastShow.INSTANCE.showMsg(R.string.load_kml_file_err_tip);
                }
                break;
            }
            case 1: {
                // Load the points directly.
                int count = points.size();
                // Only lists of 500 or more points ask before replacing the mission, e.g. 499 load
                // directly.
                if (count >= 500) {
                    message = String.format(Locale.US, presenter.context.getString(R.string.open_mission_file_tip), count);
                    SupportYesNoDialog.showDialog(activity,
                            "loadKmlFile",
                            presenter.context.getString(R.string.load_kml_file),
                            message,
                            new MissionReplaceConfirm(this, points));
                } else {
                    presenter.loadPoints(points);
                    ToastShow.INSTANCE.showMsg(R.string.message_tip_mission_loaded);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onError(int code) {
        // The error code is not used, so every failure shows the same generic toast.
        ProgressHelper.dismissOnMainThread();
        ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_failed);
    }
}
