/*
 * Redraws one of the controller's base mission polylines from a PathSource. getCount selects the
 * slot in basePolylines, where 0 draws with measureStroke and 1 with pointStroke. Depending on the
 * point count and the provider, the line in that slot is created, updated in place or removed. For
 * slot 1 on the GOOGLE_MAP provider, it also finds the first DO_JUMP mission item. If there is
 * one, it draws a line from the last waypoint back to the first, plus an InfoMarker showing the
 * repeat count; without a jump, both are cleared.
 */
package org.britevel.android.maps;

import app.rtk.MapHelper;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.command.DoJump;

import java.util.ArrayList;
import java.util.List;

import org.britevel.android.maps.providers.DPMapProvider;

import mission.MissionItemHolder;
import app.mission.marker.InfoMarker;
import geo.RangeUtils;
import app.model.PathSource;
import app.model.ResultCallback;

public class MissionPathCallback implements ResultCallback<Object> {
    public final DPMap map;
    public final PathSource missionPath;

    public MissionPathCallback(DPMap map, PathSource missionPath) {
        this.map = map;
        this.missionPath = missionPath;
    }

    @Override
    public void onResult(Object result) {
        MapHelper controller = map.getController();

        // Nothing is drawn before the native map exists, or when the path is null.
        if (controller.map.getNativeMap() != null && missionPath != null) {
            List<LatLong> sourcePoints = missionPath.getPoints();
            List<Object> transformedPoints = new ArrayList<>(sourcePoints.size());

            for (LatLong position : sourcePoints) {
                transformedPoints.add(controller.map.toNativeLatLng(position));
            }

            // getCount indexes the array directly, so it must lie within basePolylines. When no
            // line exists yet, only slots 0 and 1 create one.
            Object poly = controller.basePolylines[missionPath.getCount()];
            // Providers other than Google drop the path when it has fewer than two points.
            if (controller.map.getMapProvider() == DPMapProvider.GOOGLE_MAP || transformedPoints.size() >= 2) {
                if (poly == null) {
                    if (missionPath.getCount() == 0) {
                        controller.basePolylines[0] = controller.map.drawPolyline(transformedPoints, controller.measureStroke, false);
                    } else if (missionPath.getCount() == 1) {
                        controller.basePolylines[1] = controller.map.drawPolyline(transformedPoints, controller.pointStroke, false);
                    }
                } else {
                    // An existing line is reused by replacing its points.
                    controller.map.updatePolylinePoints(transformedPoints, poly);
                }
            } else {
                if (poly != null) {
                    controller.map.removePolyline(poly);
                }

                // Clearing the slot makes the next call with enough points draw a new line.
                controller.basePolylines[missionPath.getCount()] = null;
            }

            // Jump handling applies only to slot 1 on the GOOGLE_MAP provider.
            if (missionPath.getCount() != 1 || controller.map.getMapProvider() != DPMapProvider.GOOGLE_MAP) {
                return;
            }

            controller.basePolylines[1] = controller.map.drawPolyline(transformedPoints, controller.pointStroke, false);
            int size = sourcePoints.size();
            List<Object> jumpEndPoints = new ArrayList(2);

            DoJump jump = null;
            // Only the first DO_JUMP among the settings' items is used.
            for (MissionItemHolder holder : controller.settings.items) {
                MissionItem item = holder.item;
                if (item.type == MissionItemType.DO_JUMP) {
                    jump = (DoJump) item;
                    break;
                }
            }

            // For points A, B and C, jumpEndPoints becomes C then A. With a single point, the else
            // branch clears the jump visuals.
            if (jump != null && size > 1) {
                // Link the last waypoint back to the first to show the jump.
                jumpEndPoints.add(transformedPoints.get(size - 1));
                jumpEndPoints.add(transformedPoints.get(0));

                if (controller.tempPolyline == null) {
                    controller.tempPolyline = controller.map.drawPolyline(jumpEndPoints, controller.flightStroke, false);

                    // A repeat count of -1 shows as "Unlimited"; any other value shows as its
                    // number, for example 3 gives "3".
                    int seq = jump.repeatCount;
                    // On creation the marker receives the whole point list. On later updates, its
                    // position is set to the midpoint of the first and last points.
                    controller.selectedItem = new InfoMarker(
                            seq != -1 ? String.valueOf(seq) : "Unlimited",
                            missionPath.getPoints()
                    );

                    controller.map.addMarker(controller.selectedItem, false);
                } else {
                    controller.map.updatePolylinePoints(jumpEndPoints, controller.tempPolyline);

                    InfoMarker item = (InfoMarker) controller.selectedItem;
                    int seq = jump.repeatCount;
                    String newLabel = seq != -1 ? String.valueOf(seq) : "Unlimited";
                    List<LatLong> path = missionPath.getPoints();

                    LatLong pos = path.get(0);
                    LatLong pos2 = path.get(path.size() - 1);
                    LatLong center = RangeUtils.midpoint(pos, pos2);

                    item.position = center;
                    item.label = newLabel;

                    // Re-shows the marker so the new position and label take effect.
                    controller.map.showMapItem(controller.selectedItem);
                }
            } else {
                controller.clearTempPolyline();
                controller.clearTempPolyline();

                controller.clearSelected();
                controller.clearSelected();
            }
        } else {
            List<LatLong> sourcePoints = new ArrayList<>();
        }
    }
}
