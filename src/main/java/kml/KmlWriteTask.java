/*
 * Writes a coordinate list as a one-polygon KML file and reports the outcome through LibKit's
 * handler. An existing file is deleted first. KmlWriter's constructor opens the kml and Document
 * elements. The task adds one Placemark whose Polygon outer ring holds the coordinates, then
 * closes Document and kml itself, ends the serializer and closes the stream. Success calls
 * onResult with an empty string, and a caught exception calls onError with 1003.
 */
package kml;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.io.File;
import java.util.List;

import callback.FileCallback;

public class KmlWriteTask implements Runnable{

    public final File file;
    public final List<LatLong> coordinates;
    public final FileCallback callback;

    public KmlWriteTask(File file, List<LatLong> coordinates, FileCallback callback) {
        this.file = file;
        this.coordinates = coordinates;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean writeFinished = false;
        try {
            if (file.exists()) {
                file.delete();
            }
            KmlWriter writer = new KmlWriter(file);

            //设置基础信息
            writer.writeElement("visibility", "0");

            writer.startTag("Placemark");
            // The placemark is named after the file name, for example "field.kml".
            writer.writeElement("name",file.getName());
            writer.writeElement("visibility", "1");
            writer.startTag("Polygon");
            writer.writeElement("altitudeMode", "clampToGround");
            writer.startTag("outerBoundaryIs");
            writer.startTag("LinearRing");
            writer.writeCoordinates("coordinates", coordinates);
            writer.endTag("LinearRing");
            writer.endTag("outerBoundaryIs");
            writer.endTag("Polygon");
            writer.endTag("Placemark");

            // These close the two elements KmlWriter's constructor opened, so they must come after
            // every other tag.
            writer.endTag("Document");
            writer.endTag("kml");
            if(null != writer.serializer){
                // The serializer is ended before the stream is closed, so its buffered output
                // reaches the file.
                writer.serializer.endDocument();
            }
            if(null != writer.out){
                writer.out.close();
            }
            writeFinished = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a final local so the anonymous Runnable can read the outcome.
        final boolean result = writeFinished;
        LibKit.INSTANCE.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(result){
                    KmlWriteTask.this.callback.onResult("");
                }else{
                    KmlWriteTask.this.callback.onError(1003);
                }
            }
        });
    }
}
