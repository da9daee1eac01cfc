/*
 * Passes an edited Mapbox access token on to the preferences fragment, and warns with a toast when
 * the token is empty.
 */
package callbacks;

import android.preference.Preference;
import android.text.TextUtils;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.britevel.android.maps.providers.google_map.GoogleMapPrefFragment;

public final class MapboxTokenChangeListener implements Preference.OnPreferenceChangeListener {
    public final GoogleMapPrefFragment fragment;

    public MapboxTokenChangeListener(GoogleMapPrefFragment googleMapPrefFragment) {
        this.fragment = googleMapPrefFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        String accessToken = obj.toString();
        // The empty check only warns. The empty token is still handed to the fragment, and
        // returning true lets the preference store it.
        if (TextUtils.isEmpty(accessToken)) {
            ToastShow.INSTANCE.showMsg(R.string.label_invalid_mapbox_access_token);
        }
        // The token is forwarded with the flag false whether or not it was empty.
        this.fragment.setMapboxAccessToken(accessToken, false);
        return true;
    }
}
