package org.britevel.services.android.impl.core.survey;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.List;

/** The outline a survey covers, as its corner points in order. */
public class Polygon {

    public final List<LatLong> points = new ArrayList<>();

    public Polygon(List<? extends LatLong> points) {
        // The points go into this object's own list, so adding to or removing from the argument
        // afterwards does not change the polygon.
        this.points.addAll(points);
    }
}
