/*
 * Checks a map provider choice before it is applied. Choosing mapbox without both an id and an
 * access token opens a dialog for the missing credential and rejects the change. Any other choice
 * is applied through the fragment and accepted.
 */
package callbacks;

import android.app.DialogFragment;
import android.preference.Preference;

import app.ui.dialog.InputDialogs;

import org.britevel.android.maps.providers.google_map.GoogleMapPrefFragment;

public final class MapboxProviderChangeListener implements Preference.OnPreferenceChangeListener {
    public final GoogleMapPrefFragment fragment;

    public MapboxProviderChangeListener(GoogleMapPrefFragment googleMapPrefFragment) {
        this.fragment = googleMapPrefFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        String provider = obj.toString();
        // Mapbox needs both credentials before it can be selected
        if ("mapbox".equals(provider) && !(this.fragment.hasMapboxAccessToken() && this.fragment.hasMapboxId())) {
            DialogFragment dialog;
            // The id is asked for first. The token dialog appears only once an id exists, so with
            // neither set the user sees the id prompt.
            if (!this.fragment.hasMapboxId()) {
                dialog = InputDialogs.create("Mapbox map credentials dialog", "Enter mapbox id", "mapbox id", false);
            } else if (!this.fragment.hasMapboxAccessToken()) {
                dialog = this.fragment.credentialsDialog;
            } else {
                // This branch runs only if both credentials are found present on these second
                // checks, and then no dialog is shown.
                dialog = null;
            }
            if (dialog != null) {
                dialog.show(this.fragment.getFragmentManager(), "Mapbox map credentials dialog");
            }
            // Returning false keeps the previous provider stored, so mapbox must be chosen again
            // after the credentials are entered.
            return false;
        }
        this.fragment.setMapProvider(this.fragment.providerPref, provider, false);
        return true;
    }
}
