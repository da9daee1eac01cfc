package app.model;

import org.britevel.android.maps.MarkerInfo;

/**
 * Called in order start, drag (repeatedly), then end for one marker.
 */
public interface MarkerDragListener {
        void onDragStart(MarkerInfo marker);

        void onDrag(MarkerInfo marker);

        void onDragEnd(MarkerInfo marker);
    }
