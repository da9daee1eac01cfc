package org.britevel.android.maps.providers.google_map;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galbedex.fly.R;

import app.ui.dialog.InputDialogs;
import callbacks.MapboxDownloadClickListener;
import callbacks.MapboxIdChangeListener;
import callbacks.MapboxPlansClickListener;
import callbacks.MapboxProviderChangeListener;
import callbacks.MapboxTokenChangeListener;
import mapprefs.MapProviderPreferences;

import org.britevel.android.maps.providers.DPMapProvider;

/**
 * The Google map's preferences page: the tile provider (Google or Mapbox), the Mapbox map id and
 * access token Mapbox tiles need, the offline download screen and Mapbox's plans page. Choosing
 * Mapbox without both credentials asks for the missing ones first.
 */
public class GoogleMapPrefFragment extends MapProviderPreferences implements InputDialogs.Listener {

    public static final String PREF_TILE_PROVIDER = "pref_map_tile_provider";
    public static final String PREF_MAPBOX_ID = "pref_mapbox_id";
    public static final String PREF_MAPBOX_ACCESS_TOKEN = "pref_mapbox_access_token";
    public static final String PREF_MAPBOX_DOWNLOAD = "pref_mapbox_map_download";
    public static final String PREF_MAPBOX_PLANS = "pref_mapbox_plans";

    /**
     * The dialog tag tells onOk which credential the typed text is; other tags are ignored there.
     */
    private static final String ID_DIALOG_TAG = "Mapbox map credentials dialog";
    private static final String TOKEN_DIALOG_TAG = "Mapbox access token dialog";

    public ListPreference providerPref;
    /** Asks for the access token once the id is known. */
    public DialogFragment credentialsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_google_maps);
        Context context = getActivity().getApplicationContext();

        // The dialog's target is this fragment, which implements InputDialogs.Listener.
        credentialsDialog = InputDialogs.create(TOKEN_DIALOG_TAG, "Enter mapbox access token", "mapbox access token", false);
        credentialsDialog.setTargetFragment(this, 0);

        providerPref = (ListPreference) findPreference(PREF_TILE_PROVIDER);
        // false: only the summary is set, as the value shown is the one already stored.
        setMapProvider(providerPref, providerPref.getValue(), false);
        providerPref.setOnPreferenceChangeListener(new MapboxProviderChangeListener(this));

        Preference idPref = findPreference(PREF_MAPBOX_ID);
        // The summary shows the stored value, an empty string when none is set.
        idPref.setSummary(getString(PREF_MAPBOX_ID));
        idPref.setOnPreferenceChangeListener(new MapboxIdChangeListener(this));

        Preference tokenPref = findPreference(PREF_MAPBOX_ACCESS_TOKEN);
        tokenPref.setSummary(getString(PREF_MAPBOX_ACCESS_TOKEN));
        tokenPref.setOnPreferenceChangeListener(new MapboxTokenChangeListener(this));

        findPreference(PREF_MAPBOX_DOWNLOAD).setOnPreferenceClickListener(new MapboxDownloadClickListener(this, context));
        findPreference(PREF_MAPBOX_PLANS).setOnPreferenceClickListener(new MapboxPlansClickListener(this));
    }

    @Override
    public DPMapProvider getMapProvider() {
        return DPMapProvider.GOOGLE_MAP;
    }

    /**
     * From the default shared preferences; a key never set reads as "", so callers never see null.
     */
    private String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(key, "");
    }

    public boolean hasMapboxId() {
        // An empty value counts as missing.
        return !TextUtils.isEmpty(getString(PREF_MAPBOX_ID));
    }

    public boolean hasMapboxAccessToken() {
        return !TextUtils.isEmpty(getString(PREF_MAPBOX_ACCESS_TOKEN));
    }

    /** Shows the id; storePref also stores it (a value from a dialog, not the preference's own edit). */
    public void setMapboxId(String mapboxId, boolean storePref) {
        setText(PREF_MAPBOX_ID, mapboxId, storePref);
    }

    public void setMapboxAccessToken(String accessToken, boolean storePref) {
        setText(PREF_MAPBOX_ACCESS_TOKEN, accessToken, storePref);
    }

    private void setText(String key, String value, boolean storePref) {
        Preference pref = findPreference(key);
        // Only an EditTextPreference stores its text; any other preference just gets the summary.
        if (storePref && pref instanceof EditTextPreference) {
            ((EditTextPreference) pref).setText(value);
        }
        pref.setSummary(value);
    }

    /** Shows the provider's name; storePref also selects it (when chosen through the dialogs). */
    public void setMapProvider(ListPreference pref, String provider, boolean storePref) {
        if (storePref) {
            pref.setValue(provider);
        }
        int index = pref.findIndexOfValue(provider);
        // findIndexOfValue gives -1 for a value not among the list's values; then the raw value is
        // shown, e.g. "mapbox" if no entry has it.
        pref.setSummary(index < 0 ? provider : pref.getEntries()[index]);
    }

    @Override
    public void onOk(String dialogTag, CharSequence input) {
        // Null input counts as empty; after trimming, a value of spaces only is empty too and so
        // counts as missing.
        String value = input == null ? "" : input.toString().trim();
        if (ID_DIALOG_TAG.equals(dialogTag)) {
            setMapboxId(value, true);
        } else if (TOKEN_DIALOG_TAG.equals(dialogTag)) {
            setMapboxAccessToken(value, true);
        } else {
            // Dialogs with other tags change nothing.
            return;
        }
        // Mapbox is selected once both credentials are in; until then the next one is asked for.
        if (hasMapboxId() && hasMapboxAccessToken()) {
            // "mapbox" is the value stored for the provider list.
            setMapProvider(providerPref, "mapbox", true);
        } else if (hasMapboxId()) {
            credentialsDialog.show(getFragmentManager(), ID_DIALOG_TAG);
        }
    }
}
