package listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.raltatix.services.android.lib.coordinate.LatLongTime;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.enums.NavigationMapEnum;

import java.util.List;

/**
 * The navigation-app list of the TLog "search vehicle" button (mode 1): the app picked opens a
 * route to the point (the vehicle's last GPS fix).
 */
public class LogDeleteListener implements BaseDialogFragment.DialogCallback {
    public final LatLongTime point;
    public final List<NavigationMapEnum> maps;
    public final Activity activity;
    public final int mode;

    public LogDeleteListener(LatLongTime point, List<NavigationMapEnum> maps, Activity activity, int mode) {
        this.point = point;
        this.maps = maps;
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, Object data, int position) {
        // An out-of-range position, such as -1 for no selection, is ignored before maps.get could
        // throw.
        if (position < 0 || position >= maps.size()) {
            return;
        }
        try {
            // mode, dialogTag and data are not read here. The route goes to the point's latitude
            // and longitude.
            activity.startActivity(maps.get(position).buildIntent(point.getLatitude(), point.getLongitude()));
        } catch (ActivityNotFoundException e) {
            ToastShow.INSTANCE.showMsg(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onDialogNo(String dialogTag, boolean checked) {
    }
}
