/*
 * Checks GaussPlaneCoordinates.toCoordPair, which puts the easting in longitude, with the zone
 * number as its millions, and the northing in latitude.
 */
package geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.CoordPair;

import com.raltatix.services.android.lib.coordinate.LatLong;

import org.junit.Test;

/** The position widget's plane coordinates: 3-degree Gauss-Krueger zones, zone number before the easting. */
public class GaussPlaneCoordinatesTest {

    @Test
    public void centralMeridianGivesFalseEastingAndMeridianArc() {
        // 117 E is the central meridian of 3-degree zone 39; at 30 N the northing is the meridian arc
        CoordPair onMeridian = GaussPlaneCoordinates.toCoordPair(new LatLong(30.0, 117.0));
        // Zone 39 times 1,000,000, plus the 500,000 m false easting, gives 39,500,000 on the
        // meridian.
        assertEquals(39_500_000.0, onMeridian.longitude, 0.01);
        assertEquals(3_320_113.4, onMeridian.latitude, 1.0);

        // half a degree east stays in zone 39, about 48 km east of the meridian
        CoordPair east = GaussPlaneCoordinates.toCoordPair(new LatLong(30.0, 117.5));
        // Half a degree at 30 N is about 111.3 km x cos 30 x 0.5, roughly 48.2 km.
        assertTrue(east.longitude > 39_500_000.0 + 48_000 && east.longitude < 39_500_000.0 + 49_000);
        // 118.6 E belongs to zone 40 (central meridian 120), west of its meridian
        CoordPair nextZone = GaussPlaneCoordinates.toCoordPair(new LatLong(30.0, 118.6));
        // 118.6 / 3 = 39.53 rounds to zone 40, and lying west of 120 E keeps the remainder below
        // 500,000.
        assertTrue(nextZone.longitude > 40_000_000.0 && nextZone.longitude < 40_500_000.0);
    }
}
