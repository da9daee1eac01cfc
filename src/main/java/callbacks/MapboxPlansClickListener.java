/*
 * When the preference is clicked, opens the Mapbox plans web page in whatever app handles links to
 * it.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import org.britevel.android.maps.providers.google_map.GoogleMapPrefFragment;

public final class MapboxPlansClickListener implements Preference.OnPreferenceClickListener {
    public final GoogleMapPrefFragment fragment;

    public MapboxPlansClickListener(GoogleMapPrefFragment googleMapPrefFragment) {
        this.fragment = googleMapPrefFragment;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // If no installed app handles ACTION_VIEW for this address, startActivity throws
        // ActivityNotFoundException.
        this.fragment.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.mapbox.com/plans/")));
        return true;
    }
}
