/*
 * Callback invoked when a map marker is clicked, returning a boolean.
 */
package app.model;

import org.britevel.android.maps.MapItem;

public interface MarkerClickListener {

        boolean onMarkerClick(MapItem marker);

    }
