/*
 * When the preference is clicked, launches the Mapbox map download activity through the
 * preferences fragment.
 */
package callbacks;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;
import org.britevel.android.maps.providers.google_map.GoogleMapPrefFragment;

public final class MapboxDownloadLauncher implements Preference.OnPreferenceClickListener {
    public final Context context;
    public final GoogleMapPrefFragment fragment;

    public MapboxDownloadLauncher(GoogleMapPrefFragment googleMapPrefFragment, Context context) {
        this.fragment = googleMapPrefFragment;
        this.context = context;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // The context supplies only the intent's package for the explicit component, and the
        // fragment performs the start.
        this.fragment.startActivity(new Intent(this.context, DownloadMapboxMapActivity.class));
        // Returning true tells the preference framework the click was consumed here.
        return true;
    }
}
