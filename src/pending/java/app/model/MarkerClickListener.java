package app.model;

import org.britevel.android.maps.MarkerInfo;

/**
 * Returns true when the click on this marker has been handled.
 */
public interface MarkerClickListener {

        boolean onMarkerClick(MarkerInfo marker);

    }
