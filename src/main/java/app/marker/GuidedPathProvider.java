/*
 * Draws the guided-mode target as a draggable map marker with a straight path leading to it. Each
 * getter re-reads the drone's guided-state attribute, so marker visibility, position and path all
 * follow whether that state equals 2. The path runs from the vehicle's GPS position to the target
 * when a valid fix exists. Dragging the marker sends the new point to the vehicle through
 * DroneApi.
 */
package app.marker;

import app.core.DroneApi;

import app.core.Drone;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.property.DAGps;
import com.raltatix.services.android.lib.drone.property.DAGuidedState;
import com.galbedex.fly.R;

import app.map.GuidedMarkerFactory;

import java.util.ArrayList;
import java.util.List;

import org.britevel.android.maps.MapItem;

import app.model.PathSource;

/**
 * Provides path for the vehicle's autopilot target on the map.
 * 得到引导模式下直线航行的点，并且设置一个点来移动飞机
 */
public class GuidedPathProvider extends MapItem implements PathSource {

    /**
     * Built on the first createIcon call and reused after that.
     */
    public Bitmap bitmap;
    public final Drone drone;

    public GuidedPathProvider(Drone drone) {
        this.drone = drone;
    }

    @Override
    public List<LatLong> getPoints() {
        // Stays empty when the guided state is missing or not 2, so no line is drawn.
        final List<LatLong> pathPoints = new ArrayList<LatLong>();
        DAGuidedState guidedState = (DAGuidedState) drone.getAttribute("com.raltatix.services.android.lib.attribute.GUIDED_STATE");
        if (guidedState != null && guidedState.state == 2) { // In Guided Mode, always draw the line from the vehicle
            // to
            // the target
            DAGps vehicleGps = (DAGps) drone.getAttribute("com.raltatix.services.android.lib.attribute.GPS");
            // Without a valid fix the list holds only the target, a single point.
            if (vehicleGps != null && vehicleGps.isValid()) {
                pathPoints.add(vehicleGps.getPosition());
            }

            pathPoints.add(guidedState.coordinate);
        }

        return pathPoints;
    }

    @Override
    public Bitmap createIcon(Resources res) {
        if (bitmap == null)
            bitmap = GuidedMarkerFactory.drawLabeledMarker(res,  R.drawable.ic_wp_map,
                    "Guided", "", 0);
        return bitmap;
    }

    @Override
    public void onPositionChanged(LatLong newPosition) {
        // Dragging the marker re-targets the vehicle right away, passing true through to
        // sendGuidedPoint.
        DroneApi.getInstance().sendGuidedPoint(newPosition, true);
    }

    @Override
    public int getZIndex() {
        return 100;
    }

    @Override
    public float getAnchorU() {
        return 0.5f;
    }

    @Override
    public float getAnchorV() {
        return 0.5f;
    }

    @Override
    public boolean isVisibleOnMap() {
        DAGuidedState daGuidedState = (DAGuidedState) drone.getAttribute("com.raltatix.services.android.lib.attribute.GUIDED_STATE");
        // Uses the same state-equals-2 test as getPoints, so the marker and the line appear and
        // disappear together.
        return daGuidedState!=null&&daGuidedState.state == 2;
    }

    @Override
    public LatLong getPosition() {
        DAGuidedState guidedState = (DAGuidedState) drone.getAttribute("com.raltatix.services.android.lib.attribute.GUIDED_STATE");
        // Null until a guided state has been reported.
        return guidedState == null ? null : guidedState.coordinate;
    }

    @Override
    public int getCount() {
        // we don't want history for the guided path.
        return 0;
    }
}
