package org.britevel.android.maps.providers;

import baidumap.BaiduMapPrefsFragment;

import mapprefs.MapProviderPreferences;

import org.britevel.android.maps.DPMap;
import org.britevel.android.maps.GoogleMapFragment;
import org.britevel.android.maps.providers.baidu_map.BaiduMapFragment;
import org.britevel.android.maps.providers.google_map_china.GoogleMapChinaFragment;

/**
 * The map renderers the user can pick (preference "pref_maps_providers_key" holds the name): each
 * makes its map fragment, and the Baidu map has its own preferences page.
 */
public enum DPMapProvider {
    /**
     * The constant names are what the preference stores. Renaming one sends users who chose it
     * back to the default.
     */
    GOOGLE_MAP {
        @Override
        public DPMap getMapFragment() {
            return new GoogleMapFragment();
        }

        @Override
        public MapProviderPreferences getMapProviderPreferences() {
            return new org.britevel.android.maps.providers.google_map.GoogleMapPrefFragment();
        }
    },
    BAIDU_MAP {
        @Override
        public DPMap getMapFragment() {
            return new BaiduMapFragment();
        }

        @Override
        public MapProviderPreferences getMapProviderPreferences() {
            return new BaiduMapPrefsFragment();
        }
    },
    /**
     * No preferences page, so getMapProviderPreferences() gives null.
     */
    GOOGLE_MAP_CHINA {
        @Override
        public DPMap getMapFragment() {
            return new GoogleMapChinaFragment();
        }
    };

    /** The osmdroid-drawn map, the one that renders without a vendor SDK. */
    public static final DPMapProvider DEFAULT_MAP_PROVIDER = GOOGLE_MAP_CHINA;

    public abstract DPMap getMapFragment();

    /** The provider's preferences page; null when it has none. */
    public MapProviderPreferences getMapProviderPreferences() {
        return null;
    }

    /** The provider stored under this name; the default one for a null or unknown name. */
    public static DPMapProvider getMapProvider(String name) {
        // The match is exact and case-sensitive. Both null and an unknown name give
        // GOOGLE_MAP_CHINA.
        if (name != null) {
            for (DPMapProvider provider : values()) {
                if (provider.name().equals(name)) {
                    return provider;
                }
            }
        }
        return DEFAULT_MAP_PROVIDER;
    }
}
