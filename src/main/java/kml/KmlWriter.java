/*
 * Streams KML through an XmlSerializer into a file and keeps its own indentation string. The
 * constructor opens the file, starts a UTF-8 standalone document and opens kml and Document.
 * Callers must therefore end both tags, call serializer.endDocument and close out themselves.
 * startTag and endTag begin each tag on a new line at the current indent and widen or narrow it by
 * two spaces. writeElement puts a leaf element on one line without changing the indent.
 */
package kml;

import android.util.Xml;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class KmlWriter {

    public OutputStream out;

    public final XmlSerializer serializer;

    public StringBuilder indent;

    public final int indentSize = 2;

    public final String lineSeparator = System.getProperty("line.separator");

    public KmlWriter(File file) throws IOException {
        indent = new StringBuilder();

        serializer = Xml.newSerializer();
        out = new FileOutputStream(file);
        serializer.setOutput(out, "UTF-8");
        serializer.startDocument("UTF-8", true);
        serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

        serializer.startTag(null, "kml");

        startTag("Document");
    }

    public void newLine() throws IOException {
        // Uses the platform line separator, while coordinate lines use a plain "\n".
        serializer.text(lineSeparator + indent);
    }

    public void endTag(String tag) throws IOException {
        newLine();
        serializer.endTag(null, tag);
        // Remove a level of indent.
        if (indent.length() >= indentSize) {
            indent.delete(0, indentSize);
        }
    }

    public void startTag(String tag) throws IOException {
        newLine();
        serializer.startTag(null, tag);
        // Insert a level of indent.
        indent.append("  ");
    }

    public void writeCoordinates(String tag, List<LatLong> coordinates) throws IOException {
        startTag(tag);
        StringBuilder coordinateSection = new StringBuilder();
        for (LatLong coordinate : coordinates) {
            // Each point becomes its own line in longitude,latitude,0 order at the inner indent.
            coordinateSection.append(new StringBuilder("\n").append(indent).append(coordinate.getLongitude()).append(",").append(coordinate.getLatitude()).append(",0").toString());
        }
        serializer.text(coordinateSection.toString());
        // The extra narrowing lines the closing tag up with the opening one. At indent 4, the
        // opening tag goes at 4, the points at 6, and the closing tag at 4 again.
        if (indent.length() >= indentSize) {
            indent.delete(0, indentSize);
        }
        endTag(tag);
    }

    public void writeElement(String tag, String value) throws IOException {
        newLine();
        serializer.startTag(null, tag);
        serializer.text(value);
        serializer.endTag(null, tag);
    }
}
