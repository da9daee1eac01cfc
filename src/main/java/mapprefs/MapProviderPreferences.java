package mapprefs;

import android.preference.PreferenceFragment;

import org.britevel.android.maps.providers.DPMapProvider;

/**
 * A map provider's own preferences page (DPMapProvider.getMapProviderPreferences); says which
 * provider it belongs to.
 */
public abstract class MapProviderPreferences extends PreferenceFragment {

    public abstract DPMapProvider getMapProvider();
}
