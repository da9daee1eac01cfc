package vb;

import com.baidu.mapapi.model.LatLng;
import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the app's positions and the Baidu map's.
 */
public final class LatLngConverter {

    private LatLngConverter() {
    }

    public static LatLng toBaiduLatLng(LatLong latLong) {
        // Coordinates are copied as they stand; no conversion between coordinate systems is done.
        return new LatLng(latLong.getLatitude(), latLong.getLongitude());
    }

    public static List<LatLng> toBaiduLatLngList(List<? extends LatLong> points) {
        // Sized to the input; order is kept, and a null list throws.
        List<LatLng> out = new ArrayList<>(points.size());
        for (LatLong p : points) {
            out.add(toBaiduLatLng(p));
        }
        return out;
    }

    public static LatLong toLatLong(LatLng latLng) {
        // Reads the public fields; no coordinate conversion is done.
        return new LatLong(latLng.latitude, latLng.longitude);
    }
}
