/*
 * Projects a LatLong onto the Gauss-Krueger plane with a fresh TransverseMercator on each call, so
 * calls share nothing.
 */
package geo;

import app.model.CoordPair;

import com.raltatix.services.android.lib.coordinate.LatLong;

import geo.projection.TransverseMercator;

/** Plane coordinates of a position: Gauss-Krueger, 3-degree zones on the CGCS2000 ellipsoid. */
public final class GaussPlaneCoordinates {

    private GaussPlaneCoordinates() {
    }

    /** Northing (latitude field) and easting with the zone number in front (longitude field), metres. */
    public static CoordPair toCoordPair(LatLong position) {
        TransverseMercator projection = new TransverseMercator(4, 3);
        // Example: longitude 116.4 gives 38.8, rounded to zone 39; each zone takes the longitudes
        // within 1.5 degrees of three times its number.
        int zone = (int) Math.round(position.getLongitude() / 3.0);
        projection.zone = zone;
        projection.originLongitude = projection.zoneCentralMeridian(zone);
        projection.project(position.getLongitude(), position.getLatitude());
        return projection.getPoint();
    }
}
