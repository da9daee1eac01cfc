/*
 * Callbacks for the start, each movement and the end of dragging a marker.
 */
package app.model;

import org.britevel.android.maps.MapItem;

public interface MarkerDragListener {
        void onDragStart(MapItem marker);

        void onDrag(MapItem marker);

        void onDragEnd(MapItem marker);
    }
