/*
 * Mutable holder filled by KML reading: a coordinate list plus a shape type, initially 0.
 */
package kml;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.List;

public class ParsedPolygon {

    public final List<LatLong> coordinates = new ArrayList<>();

    public int shapeType = 0;
}
