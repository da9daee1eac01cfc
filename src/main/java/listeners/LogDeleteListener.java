package listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import androidx.annotation.Nullable;

import com.raltatix.services.android.lib.coordinate.LatLongTime;

import java.util.List;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.enums.NavigationMapEnum;

/**
 * The list of navigation apps shown for a log's last position (type 1): the app picked opens its
 * route to that position.
 */
public final class LogDeleteListener implements BaseDialogFragment.DialogCallback {
    public final LatLongTime position;
    public final List<NavigationMapEnum> maps;
    public final Activity activity;
    public final int type;

    public LogDeleteListener(LatLongTime position, List<NavigationMapEnum> maps, Activity activity, int type) {
        this.position = position;
        this.maps = maps;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String dialogTag, @Nullable Object data, int requestCode) {
        if (requestCode < 0 || requestCode >= maps.size()) {
            return;
        }
        try {
            activity.startActivity(maps.get(requestCode).navigationIntent(position));
        } catch (ActivityNotFoundException ignored) {
            // the app went away since the list was made
        }
    }

    @Override
    public void onDialogNo(String dialogTag, boolean checked) {
    }
}
