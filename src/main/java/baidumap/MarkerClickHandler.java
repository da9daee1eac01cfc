/*
 * Passes marker taps to the fragment's overlays and returns their answer unchanged, which tells
 * the Baidu map whether the tap was consumed.
 */
package baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import org.britevel.android.maps.providers.baidu_map.BaiduMapFragment;

public class MarkerClickHandler implements BaiduMap.OnMarkerClickListener {

    public final BaiduMapFragment fragment;

    public MarkerClickHandler(BaiduMapFragment map) {
        fragment = map;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return fragment.overlays.onMarkerClick(marker);
    }

}
