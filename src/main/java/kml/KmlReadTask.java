/*
 * Reads a KML file on the thread that runs this task and delivers a ParsedPolygon to a
 * FileCallback through LibKit's handler. The file is opened and handed to an XmlPullParser with
 * namespace processing off, and KmlCoordinates.parse fills the polygon in place. The stream is
 * closed in the finally block. A missing file or a caught exception still produces a callback,
 * with an empty polygon.
 */
package kml;

import android.util.Xml;

import com.galbedex.tower.basekit.utils.common.LibKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

import app.KmlCoordinates;
import callback.FileCallback;

public class KmlReadTask implements Runnable{

    public final String path;
    public final FileCallback callback;

    public KmlReadTask(String path, FileCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean readFinished = false;
        final ParsedPolygon polygon = new ParsedPolygon();
        FileInputStream inputStream = null;
        try {
            File file = new File(path);
            // A missing file posts the freshly built, empty polygon and returns before any stream
            // is opened.
            if(!file.exists()){
                 LibKit.INSTANCE.getHandler().post(new Runnable() {
                     @Override
                     public void run() {
                         if(null != callback){
                             callback.onResult(polygon);
                         }
                     }
                 });
                return;
            }
            inputStream = new FileInputStream(file);
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding leaves the parser to detect the encoding itself.
            xmlPullParser.setInput(inputStream, null);
            KmlCoordinates.parse(xmlPullParser, polygon);
            readFinished = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {}
            }
        }
        // Clears any coordinates added before a failure, so the callback never sees a partial
        // polygon.
        if(!readFinished){
            polygon.coordinates.clear();
        }
        // Posting moves the callback onto the handler's thread, and a null callback is skipped
        // there.
        LibKit.INSTANCE.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(null != callback){
                    callback.onResult(polygon);
                }
            }
        });
    }
}
