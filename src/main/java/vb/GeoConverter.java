package vb;

import android.location.Location;

import com.raltatix.services.android.lib.coordinate.LatLong;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the app's positions and osmdroid's.
 */
public final class GeoConverter {

    private GeoConverter() {
    }

    public static LatLong toLatLong(IGeoPoint point) {
        // Only latitude and longitude are carried over.
        return new LatLong(point.getLatitude(), point.getLongitude());
    }

    public static LatLong locationToLatLong(Location location) {
        // Altitude, accuracy and time of the Location are not carried over.
        return new LatLong(location.getLatitude(), location.getLongitude());
    }

    public static GeoPoint toGeoPoint(LatLong latLong) {
        // The GeoPoint's altitude stays at its default.
        return new GeoPoint(latLong.getLatitude(), latLong.getLongitude());
    }

    public static List<GeoPoint> toGeoPoints(List<? extends LatLong> points) {
        // Sized to the input; order is kept, and a null list throws.
        List<GeoPoint> out = new ArrayList<>(points.size());
        for (LatLong p : points) {
            out.add(toGeoPoint(p));
        }
        return out;
    }
}
