/*
 * Shows the Baidu map settings screen and turns the stored map type string into a Baidu map type
 * constant. onCreate loads the preference layout, shows the saved map type as the summary and
 * keeps that summary current through a PreferenceSummaryUpdater. getMapTypeId reads the same key
 * with the same default, so the screen and the map agree on what an unset value means.
 */
package baidumap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.baidu.mapapi.map.BaiduMap;
import com.galbedex.fly.R;

import mapprefs.MapProviderPreferences;

import org.britevel.android.maps.providers.DPMapProvider;

public class BaiduMapPrefsFragment extends MapProviderPreferences {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_baidu_maps);
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        final Preference mapType = findPreference("pref_baidu_map_type");
        if (mapType != null) {
            // Before any choice is saved the summary reads satellite, which matches the fallback
            // in getMapTypeId.
            mapType.setSummary(settings.getString("pref_baidu_map_type", "satellite"));
            mapType.setOnPreferenceChangeListener(new PreferenceSummaryUpdater(this, mapType));
        }
    }

    @Override
    public DPMapProvider getMapProvider() {
        return DPMapProvider.BAIDU_MAP;
    }

    /**
     * @return Baidu Map map type constant for the currently selected map type
     * in shared preferences.
     */
    public int getMapTypeId(Context context) {
        String mapType = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_baidu_map_type", "satellite");
        // The comparison ignores case, so Normal and normal both give MAP_TYPE_NORMAL.
        if (mapType.equalsIgnoreCase("satellite"))
            return BaiduMap.MAP_TYPE_SATELLITE;
        else if (mapType.equalsIgnoreCase("normal"))
            return BaiduMap.MAP_TYPE_NORMAL;
        else if (mapType.equalsIgnoreCase("none"))
            return BaiduMap.MAP_TYPE_NONE;
        else {
            // Any stored string that is not recognised also falls back to satellite.
            return BaiduMap.MAP_TYPE_SATELLITE;
        }
    }
}
