package org.britevel.android.maps.providers.baidu_map;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.TextureMapView;

/**
 * A fragment holding a Baidu TextureMapView built from mapOptions (the subclass creates it in
 * onCreateView); the view follows the fragment's resume, pause and destroy.
 */
public class MySupportMapFragment extends Fragment {

    /**
     * Null until the subclass creates it; each lifecycle call below then skips the view and only
     * runs the fragment's own step.
     */
    public TextureMapView mapView;
    public BaiduMapOptions mapOptions;

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
