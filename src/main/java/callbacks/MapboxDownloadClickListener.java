/*
 * When the preference is clicked, opens the Mapbox map download activity from the preferences
 * fragment.
 */
package callbacks;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import org.britevel.android.maps.providers.google_map.DownloadMapboxMapActivity;
import org.britevel.android.maps.providers.google_map.GoogleMapPrefFragment;

public final class MapboxDownloadClickListener implements Preference.OnPreferenceClickListener {
    public final Context context;
    public final GoogleMapPrefFragment fragment;

    public MapboxDownloadClickListener(GoogleMapPrefFragment googleMapPrefFragment, Context context) {
        this.fragment = googleMapPrefFragment;
        this.context = context;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // The stored context only builds the explicit intent. The launch goes through the
        // fragment, so the activity starts from the fragment's host.
        this.fragment.startActivity(new Intent(this.context, DownloadMapboxMapActivity.class));
        // Returning true reports the click as handled, so no default click handling runs for the
        // preference.
        return true;
    }
}
