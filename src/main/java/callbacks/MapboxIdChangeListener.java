/*
 * Passes an edited Mapbox id on to the preferences fragment, and shows a toast when the id is
 * empty.
 */
package callbacks;

import android.preference.Preference;
import android.text.TextUtils;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.maps.providers.google_map.GoogleMapPrefFragment;

public final class MapboxIdChangeListener implements Preference.OnPreferenceChangeListener {
    public final GoogleMapPrefFragment fragment;

    public MapboxIdChangeListener(GoogleMapPrefFragment googleMapPrefFragment) {
        this.fragment = googleMapPrefFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        String mapboxId = obj.toString();
        // An empty id only triggers a warning and is not rejected. It is still passed to the
        // fragment, and returning true lets the preference keep it.
        if (TextUtils.isEmpty(mapboxId)) {
            ToastShow.INSTANCE.showMsg(R.string.label_invalid_mapbox_id);
        }
        // The id is forwarded with the flag false in every case, empty or not.
        this.fragment.setMapboxId(mapboxId, false);
        return true;
    }
}
