package app;

import com.raltatix.services.android.lib.coordinate.LatLong;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import kml.ParsedPolygon;

/**
 * Static helpers the app's classes share.
 */
public final class AppHolder {

    private AppHolder() {
    }

    /**
     * Reads every KML coordinates element of the document into the polygon, in file order. Each
     * tuple is "longitude,latitude[,altitude]"; tuples are separated by white space.
     */
    public static void parse(XmlPullParser parser, ParsedPolygon polygon) throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "coordinates".equals(parser.getName())) {
                String text = parser.nextText();
                for (String tuple : text.trim().split("\\s+")) {
                    String[] parts = tuple.split(",");
                    if (parts.length < 2) {
                        continue;
                    }
                    polygon.coordinates.add(new LatLong(Double.parseDouble(parts[1]), Double.parseDouble(parts[0])));
                }
                polygon.pointCount = polygon.coordinates.size();
            }
            event = parser.next();
        }
    }
}
