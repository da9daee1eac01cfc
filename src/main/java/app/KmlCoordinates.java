/*
 * Pulls every coordinate tuple of a KML document into one ParsedPolygon by walking the pull
 * parser's events from its current position to the end. A flag tracks whether the walk is between
 * a Polygon start tag and its end tag. That flag decides the shape type stamped after each
 * coordinates element.
 */
package app;

import com.raltatix.services.android.lib.coordinate.LatLong;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import kml.ParsedPolygon;

/**
 * Reads the coordinates of a KML document.
 */
public final class KmlCoordinates {

    private KmlCoordinates() {
    }

    /**
     * Reads every KML coordinates element of the document into the polygon, in file order. Each
     * tuple is "longitude,latitude[,altitude]"; tuples are separated by white space. shapeType
     * tells KmlSurveyCallback what the points are: 0 a field (a Polygon's ring), 1 a point list
     * (a LineString or Points).
     */
    public static void parse(XmlPullParser parser, ParsedPolygon polygon) throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        boolean inPolygon = false;
        while (event != XmlPullParser.END_DOCUMENT) {
            // Nested Polygon elements are not counted: the first closing tag clears the flag.
            if (event == XmlPullParser.START_TAG && "Polygon".equals(parser.getName())) {
                inPolygon = true;
            } else if (event == XmlPullParser.END_TAG && "Polygon".equals(parser.getName())) {
                inPolygon = false;
            }
            if (event == XmlPullParser.START_TAG && "coordinates".equals(parser.getName())) {
                // nextText leaves the parser on the coordinates end tag, so the next call moves
                // past it.
                String text = parser.nextText();
                for (String tuple : text.trim().split("\\s+")) {
                    String[] parts = tuple.split(",");
                    // A tuple without a comma, such as stray text, is skipped. A tuple whose parts
                    // are not numbers makes parseDouble throw.
                    if (parts.length < 2) {
                        continue;
                    }
                    // KML gives longitude first, so the parts are swapped into LatLong's
                    // latitude-first order. Any altitude part is dropped.
                    polygon.coordinates.add(new LatLong(Double.parseDouble(parts[1]), Double.parseDouble(parts[0])));
                }
                // This is set after every coordinates element, so the last one in the file decides
                // the type for all the points gathered.
                polygon.shapeType = inPolygon ? 0 : 1;
            }
            event = parser.next();
        }
    }
}
